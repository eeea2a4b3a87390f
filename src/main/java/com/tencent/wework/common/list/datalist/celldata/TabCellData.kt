/*
 * Data for TabDataCell: a title and a selected flag. The two samples cover both states.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class TabCellData(@JvmField val title: String, @JvmField val selected: Boolean) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<TabCellData> = arrayOf(
            TabCellData("Tab", true),
            TabCellData("Tab", false)
        )
    }
}
