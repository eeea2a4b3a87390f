/*
 * A list item holding strings. The sample gives exactly two entries, one for each half.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class HorizontalBisectTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<HorizontalBisectTextCellData> = arrayOf(
            HorizontalBisectTextCellData(listOf("left", "right"))
        )
    }
}
