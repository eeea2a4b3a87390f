/*
 * A list item holding strings. samples() builds one instance with two entries, in list order.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class MultiMsgTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<MultiMsgTextCellData> = arrayOf(
            MultiMsgTextCellData(listOf("message 1", "message 2"))
        )
    }
}
