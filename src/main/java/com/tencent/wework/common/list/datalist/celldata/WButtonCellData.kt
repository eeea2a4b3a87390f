/*
 * Data for WButtonDataCell: the button label. samples() returns one instance.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class WButtonCellData(@JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<WButtonCellData> = arrayOf(
            WButtonCellData("button")
        )
    }
}
