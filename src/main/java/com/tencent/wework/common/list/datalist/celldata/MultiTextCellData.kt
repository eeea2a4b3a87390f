/*
 * Data for MultiTextDataCell, with one string per row. The samples give two and three rows, so the
 * layout's child count follows the list size.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class MultiTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<MultiTextCellData> = arrayOf(
            MultiTextCellData(listOf("title", "detail")),
            MultiTextCellData(listOf("title", "detail", "more"))
        )
    }
}
