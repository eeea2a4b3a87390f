package com.tencent.wework.wedoc.tcntdoc2.collect.model

import com.tencent.wework.tcntdoc2.proto.WeDocProto

/** One row of a collect list: a collect form (its records) or a fill-in, and the group it belongs to ("0" when none). */
class CollectData(
    val docId: String,
    val title: String,
    val roomId: String,
    val isHistory: Boolean = false,
    val isFill: Boolean = false
) {
    constructor(info: WeDocProto.CollectDetailInfo, isHistory: Boolean = false) :
        this(info.docId, info.title, info.roomId.toString(), isHistory)

    constructor(info: WeDocProto.CollectFillInfo) : this(info.docId, info.title, info.roomId.toString(), isFill = true)
}
