/*
 * A list item holding strings. samples() builds one instance with two entries.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class CommonItemCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<CommonItemCellData> = arrayOf(
            CommonItemCellData(listOf("title", "detail"))
        )
    }
}
