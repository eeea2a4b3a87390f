/*
 * Data for WProgressBarDataCell. The samples 0, 50 and 100 cover the empty, half and full points
 * of that cell's 0 to 100 scale.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class WProgressBarCellData(@JvmField val progress: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<WProgressBarCellData> = arrayOf(
            WProgressBarCellData(0),
            WProgressBarCellData(50),
            WProgressBarCellData(100)
        )
    }
}
