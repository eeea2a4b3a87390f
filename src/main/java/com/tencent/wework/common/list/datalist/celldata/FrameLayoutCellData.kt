/*
 * A list item holding one text. samples() returns a single instance.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class FrameLayoutCellData(@JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<FrameLayoutCellData> = arrayOf(
            FrameLayoutCellData("text")
        )
    }
}
