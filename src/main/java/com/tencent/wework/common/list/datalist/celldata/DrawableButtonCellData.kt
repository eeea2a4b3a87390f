/*
 * A list item with a text and an icon resource id. The sample uses a platform add icon.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class DrawableButtonCellData(@JvmField val text: String, @JvmField val iconRes: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<DrawableButtonCellData> = arrayOf(
            DrawableButtonCellData("button", android.R.drawable.ic_menu_add)
        )
    }
}
