package com.tencent.wework.common.list.datalist

import android.content.Context
import android.view.View
import unnamed.ListItem

/**
 * One list cell: it creates the view for its item and binds the item's fields to it.
 */
abstract class BaseDataCell<T : ListItem>(@JvmField val data: T) {

    abstract fun createView(context: Context): View

    abstract fun bindView(view: View)

    /** Creates the view and binds [data] to it. */
    fun obtainView(context: Context): View = createView(context).also { bindView(it) }

    protected fun dp(view: View, dp: Int): Int = (dp * view.resources.displayMetrics.density + 0.5f).toInt()
}
