/*
 * Data for SwitchDataCell: a title and a checked flag. The two samples share the title and cover
 * both states.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class SwitchCellData(@JvmField val title: String, @JvmField val checked: Boolean) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<SwitchCellData> = arrayOf(
            SwitchCellData("switch", true),
            SwitchCellData("switch", false)
        )
    }
}
