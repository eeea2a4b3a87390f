/*
 * A list item holding a factory that builds a View from a Context. create() supplies one that
 * returns a new TextView on each call.
 */
package com.tencent.wework.common.list.datalist.celldata

import android.content.Context
import android.view.View
import android.widget.TextView
import unnamed.ListItem

open class CustomViewCellData(@JvmField val viewFactory: (Context) -> View) : ListItem() {
    companion object {
        @JvmStatic
        fun create() = CustomViewCellData({ context: Context -> TextView(context).apply { text = "custom view" } })
    }
}
