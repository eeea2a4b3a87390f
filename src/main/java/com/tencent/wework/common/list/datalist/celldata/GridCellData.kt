/*
 * A list item holding strings. The sample has five entries, which is not a multiple of two or
 * three.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class GridCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<GridCellData> = arrayOf(
            GridCellData(listOf("1", "2", "3", "4", "5"))
        )
    }
}
