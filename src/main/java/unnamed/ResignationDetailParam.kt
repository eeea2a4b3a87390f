package unnamed

import com.tencent.wework.customerservice.controller.ResignationDistributionDetailFragment
import com.tencent.wework.foundation.model.pb.CustomerCgi

/** The hand-over query; a result already held is given back when hasResult. */
class ResignationDetailParam(
    val request: CustomerCgi.GetSucceedCardInfoReq,
    val hasResult: Boolean,
    val result: ResignationDetailResult
)

/** The handed-over customers with their users, and the answer they came from. */
class ResignationDetailResult(val list: ArrayList<ResignationDistributionDetailFragment.DetailItem>, val rsp: CustomerCgi.GetSucceedCardInfoRsp)
