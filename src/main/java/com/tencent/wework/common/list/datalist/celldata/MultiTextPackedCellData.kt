/*
 * Data for MultiTextPackedDataCell, with one string per single-line row. The sample has two.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class MultiTextPackedCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<MultiTextPackedCellData> = arrayOf(
            MultiTextPackedCellData(listOf("title", "detail"))
        )
    }
}
