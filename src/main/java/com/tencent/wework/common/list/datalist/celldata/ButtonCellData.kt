/*
 * A list item holding one text. samples() returns a single instance with a fixed label.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class ButtonCellData(@JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<ButtonCellData> = arrayOf(
            ButtonCellData("button")
        )
    }
}
