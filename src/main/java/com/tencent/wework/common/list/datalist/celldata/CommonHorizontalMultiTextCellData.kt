/*
 * A list item holding strings, and the sample pairs two entries. @JvmField and @JvmStatic make
 * both members plain Java ones.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class CommonHorizontalMultiTextCellData(@JvmField val texts: List<String>) : ListItem() {
    companion object {
        @JvmStatic
        fun samples(): Array<CommonHorizontalMultiTextCellData> = arrayOf(
            CommonHorizontalMultiTextCellData(listOf("left", "right"))
        )
    }
}
