/*
 * Data for PhotoDataCell: one drawable resource id. The sample uses a platform gallery icon.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class PhotoCellData(@JvmField val imageRes: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<PhotoCellData> = arrayOf(
            PhotoCellData(android.R.drawable.ic_menu_gallery)
        )
    }
}
