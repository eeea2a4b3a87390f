/*
 * A list item holding strings. The sample has two entries, kept in the order they are listed.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class CommonCommentCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<CommonCommentCellData> = arrayOf(
            CommonCommentCellData(listOf("name", "comment"))
        )
    }
}
