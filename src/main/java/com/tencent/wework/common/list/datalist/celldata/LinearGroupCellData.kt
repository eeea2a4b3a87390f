/*
 * A list item holding strings. samples() builds one instance with two entries.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class LinearGroupCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<LinearGroupCellData> = arrayOf(
            LinearGroupCellData(listOf("row 1", "row 2"))
        )
    }
}
