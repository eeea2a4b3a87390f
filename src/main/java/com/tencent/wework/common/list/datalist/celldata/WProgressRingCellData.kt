/*
 * Data for WProgressRingDataCell: a progress out of 100. The sample uses 30.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class WProgressRingCellData(@JvmField val progress: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<WProgressRingCellData> = arrayOf(
            WProgressRingCellData(30)
        )
    }
}
