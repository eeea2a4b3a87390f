package com.tencent.wework.common.list.datalist.cgi

import unnamed.DataSource
import unnamed.ListItem

/**
 * A data source whose items are already at hand: fetching returns [loadItems].
 */
open class LocalDataSrc : DataSource<Any, Any> {

    open fun loadItems(): List<ListItem> = emptyList()

    override fun fetch(param: Any?): Any = loadItems()

    @Suppress("UNCHECKED_CAST")
    override fun toItems(result: Any): List<ListItem> = result as List<ListItem>
}
