/*
 * A list item with one text and one drawable resource id. The sample uses a platform gallery icon.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class ImgPhotoTextImgCellData(@JvmField val text: String, @JvmField val imageRes: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<ImgPhotoTextImgCellData> = arrayOf(
            ImgPhotoTextImgCellData("text", android.R.drawable.ic_menu_gallery)
        )
    }
}
