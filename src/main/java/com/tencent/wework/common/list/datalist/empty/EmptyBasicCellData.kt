/*
 * A list item holding a text. create(text) is a static factory that does the same as the
 * constructor.
 */
package com.tencent.wework.common.list.datalist.empty

import unnamed.ListItem

open class EmptyBasicCellData(@JvmField val text: String) : ListItem() {
    companion object {
        @JvmStatic
        fun create(text: String) = EmptyBasicCellData(text)
    }
}
