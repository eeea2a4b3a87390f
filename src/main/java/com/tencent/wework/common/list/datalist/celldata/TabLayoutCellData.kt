/*
 * Data for TabLayoutDataCell: tab labels and a selected index. The sample selects index 0, the
 * first tab.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class TabLayoutCellData(@JvmField val tabs: List<String>, @JvmField val selected: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<TabLayoutCellData> = arrayOf(
            TabLayoutCellData(listOf("Tab 1", "Tab 2", "Tab 3"), 0)
        )
    }
}
