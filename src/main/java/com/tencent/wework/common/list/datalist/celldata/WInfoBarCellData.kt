/*
 * Data for WInfoBarDataCell: the text to show. samples() returns one instance.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class WInfoBarCellData(@JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<WInfoBarCellData> = arrayOf(
            WInfoBarCellData("info")
        )
    }
}
