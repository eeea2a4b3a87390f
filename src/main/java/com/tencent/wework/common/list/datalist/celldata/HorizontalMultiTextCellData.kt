/*
 * A list item holding strings. samples() builds one instance with three single-letter entries.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class HorizontalMultiTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<HorizontalMultiTextCellData> = arrayOf(
            HorizontalMultiTextCellData(listOf("a", "b", "c"))
        )
    }
}
