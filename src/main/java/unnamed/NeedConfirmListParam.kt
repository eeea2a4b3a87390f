package unnamed

import com.tencent.wework.foundation.model.pb.WwCustomer

/** The page shown so far (empty list = nothing loaded yet; its nextPageStr is where to go on). */
class NeedConfirmListParam(val needConfirmInfo: WwCustomer.QueryGroupSendNeedConfirmListRsp)

/** The list to show and the page answer it came with. */
class NeedConfirmListResult(val list: ArrayList<WwCustomer.GroupMsgListData>, val rsp: WwCustomer.QueryGroupSendNeedConfirmListRsp)
