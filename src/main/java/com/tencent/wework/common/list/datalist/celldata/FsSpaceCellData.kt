/*
 * A list item with a height in dp. create() builds one with height 8.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class FsSpaceCellData(@JvmField val heightDp: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun create() = FsSpaceCellData(8)
    }
}
