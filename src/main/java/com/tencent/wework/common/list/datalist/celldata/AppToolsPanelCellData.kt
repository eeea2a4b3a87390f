/*
 * A list item holding strings. samples() returns one item with three entries, and @JvmStatic lets
 * Java call it statically.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class AppToolsPanelCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<AppToolsPanelCellData> = arrayOf(
            AppToolsPanelCellData(listOf("tool 1", "tool 2", "tool 3"))
        )
    }
}
