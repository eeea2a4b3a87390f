/*
 * A list item holding strings. The sample has exactly three entries, in the order given.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class CommonThreeTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<CommonThreeTextCellData> = arrayOf(
            CommonThreeTextCellData(listOf("first", "second", "third"))
        )
    }
}
