/*
 * A list item with no fields. create() just returns a new instance.
 */
package com.tencent.wework.common.list.datalist.celldata

import unnamed.ListItem

open class LoadingCellData() : ListItem() {
    companion object {
        @JvmStatic
        fun create() = LoadingCellData()
    }
}
