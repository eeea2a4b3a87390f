/*
 * A list item with a text and a drawable resource id. The sample uses a platform gallery icon, so
 * it needs no app resource.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class CenterTextBetweenImgCellData(@JvmField val text: String, @JvmField val imageRes: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<CenterTextBetweenImgCellData> = arrayOf(
            CenterTextBetweenImgCellData("text", android.R.drawable.ic_menu_gallery)
        )
    }
}
