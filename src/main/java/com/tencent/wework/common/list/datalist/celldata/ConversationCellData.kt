/*
 * A list item holding strings. The sample gives three entries, the last of them a time of day.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class ConversationCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<ConversationCellData> = arrayOf(
            ConversationCellData(listOf("name", "last message", "12:00"))
        )
    }
}
