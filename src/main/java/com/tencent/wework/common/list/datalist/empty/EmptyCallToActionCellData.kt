/*
 * A list item holding a text. create() supplies a fixed default label.
 */
package com.tencent.wework.common.list.datalist.empty

import unnamed.ListItem

open class EmptyCallToActionCellData(@JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun create() = EmptyCallToActionCellData("重试")
    }
}
