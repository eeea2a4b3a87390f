/*
 * Data for RoundCommonImgPhotoTextDataCell: a text and a drawable resource id drawn to its left.
 * The sample uses a platform gallery icon.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class RoundCommonImgPhotoTextCellData(@JvmField val text: String, @JvmField val imageRes: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<RoundCommonImgPhotoTextCellData> = arrayOf(
            RoundCommonImgPhotoTextCellData("text", android.R.drawable.ic_menu_gallery)
        )
    }
}
