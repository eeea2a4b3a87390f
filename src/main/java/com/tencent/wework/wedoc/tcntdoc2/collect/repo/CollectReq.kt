package com.tencent.wework.wedoc.tcntdoc2.collect.repo

import com.tencent.wework.tcntdoc2.proto.WeDocProto
import com.tencent.wework.wedoc.tcntdoc2.collect.model.CollectData
import com.tencent.wework.wedoc.tcntdoc2.collect.model.TemplateData
import com.tencent.weworklocal.foundation.common.ServiceException

/** A collect-list request: 0 = my collect forms, 1 = the second detail list, 2 = my fill-ins; [roomId] names a group (0 = none). */
data class CollectReq(val reqCmd: Int, val roomId: Long = 0L, val isFirst: Boolean = true)

/** A collect list as delivered, with the command or request it answers. */
data class CollectRsp(
    val reqCmd: Int = 0,
    val dataList: List<CollectData> = emptyList(),
    val param: CollectReq? = null,
    val errCode: Int = 0
) {
    constructor(param: CollectReq, dataList: List<CollectData>) : this(param.reqCmd, dataList, param)
}

/** A template-list request. */
data class CollectTemplateReq(val language: String, val isFromBench: Boolean, val type: Int, val isFirst: Boolean = true)

/** Templates grouped by label, from the cache or the service, with the draft and create-full settings. */
data class CollectTemplateRsp(
    val map: Map<String, List<TemplateData>>,
    val fromCache: Boolean,
    val formDraftNum: Int = 0,
    val formDraftUrl: String = "",
    val showCreateFull: Boolean = false,
    val createFullType: Int = 0
)

/** Orders templates by their place in the service's list. */
class TplInfoComparator : Comparator<WeDocProto.TplInfo> {
    override fun compare(a: WeDocProto.TplInfo, b: WeDocProto.TplInfo): Int = a.order.compareTo(b.order)
}

/** The document service answered a nonzero result code. */
class DocBusinessException(val errorCode: Int, message: String?) : ServiceException(errorCode, message)
