/*
 * A list item with a hint and a text. Its sample pairs a fixed hint with an empty text.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class ComposeCellData(@JvmField val hint: String, @JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<ComposeCellData> = arrayOf(
            ComposeCellData("写点什么", "")
        )
    }
}
