/*
 * A list item holding strings. The sample gives exactly three entries, in left, middle, right
 * order.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class LeftMidRightTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<LeftMidRightTextCellData> = arrayOf(
            LeftMidRightTextCellData(listOf("left", "middle", "right"))
        )
    }
}
