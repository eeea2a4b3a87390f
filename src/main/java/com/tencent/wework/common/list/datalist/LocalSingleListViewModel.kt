/*
 * Adapts a subclass's local item list into one anonymous LocalDataSrc for the multi-source list.
 */
package com.tencent.wework.common.list.datalist

import com.tencent.wework.common.list.datalist.cgi.LocalDataSrc
import unnamed.DataSource
import unnamed.ListItem

abstract class LocalSingleListViewModel : MultiListViewModel() {

    override fun createDataSources(): List<DataSource<Any, Any>> {
        return listOf(object : LocalDataSrc() {
            // Delegates on each call, so every load reads the current items.
            override fun loadItems(): List<ListItem> {
                return getSourceItems()
            }
        })
    }

    abstract fun getSourceItems(): List<ListItem>
}
