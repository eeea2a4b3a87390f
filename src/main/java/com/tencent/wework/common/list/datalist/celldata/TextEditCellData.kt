/*
 * Data for TextEditDataCell: a hint and an initial text. The sample's text is empty.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class TextEditCellData(@JvmField val hint: String, @JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<TextEditCellData> = arrayOf(
            TextEditCellData("名称", "")
        )
    }
}
