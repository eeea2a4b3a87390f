/*
 * A list item holding drawable resource ids. The sample repeats one platform icon twice, so the
 * list may contain duplicates.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class CommonImageListCellData(@JvmField val imageRes: List<Int>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<CommonImageListCellData> = arrayOf(
            CommonImageListCellData(listOf(android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_gallery))
        )
    }
}
