/*
 * A list item holding a list of strings. samples() builds a new array on each call, here one item
 * with three strings.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class AllButtonCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<AllButtonCellData> = arrayOf(
            AllButtonCellData(listOf("A", "B", "C"))
        )
    }
}
