/*
 * Data for ViewDataCell: a height in dp and an ARGB color.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class ViewCellData(@JvmField val heightDp: Int, @JvmField val color: Int) : ListItem() {
    companion object {
        /**
         * The color literals need .toInt() because a hex literal above Int.MAX_VALUE is a Long in
         * Kotlin; the conversion keeps the same 32 bits.
         */
        @JvmStatic
        fun samples(): Array<ViewCellData> = arrayOf(
            ViewCellData(1, 0xFFE5E5E5.toInt()),
            ViewCellData(8, 0xFFF2F2F2.toInt())
        )
    }
}
