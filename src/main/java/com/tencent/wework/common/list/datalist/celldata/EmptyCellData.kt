/*
 * A list item with a height in dp. create() builds one with height 0.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class EmptyCellData(@JvmField val heightDp: Int) : ListItem() {
    companion object {
        @JvmStatic
        fun create() = EmptyCellData(0)
    }
}
