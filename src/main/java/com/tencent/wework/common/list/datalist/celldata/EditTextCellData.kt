/*
 * A list item with a hint and a text. The two samples share the hint and differ only in empty
 * versus filled text.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class EditTextCellData(@JvmField val hint: String, @JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<EditTextCellData> = arrayOf(
            EditTextCellData("输入文字", ""),
            EditTextCellData("输入文字", "已有文字")
        )
    }
}
