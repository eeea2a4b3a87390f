package com.tencent.wework.common.list.datalist

import androidx.lifecycle.MutableLiveData
import com.tencent.wework.common.list.datalist.data.runRequest
import unnamed.DataSource
import unnamed.ListHelper
import unnamed.ListItem

/**
 * A list made of the items of several data sources, in the order [createDataSources] gives them.
 */
abstract class MultiListViewModel : CommonDataListViewModel() {

    private val liveItems = MutableLiveData<List<ListItem>>()

    abstract fun createDataSources(): List<DataSource<Any, Any>>

    override fun getItems(): MutableLiveData<List<ListItem>> = liveItems

    override fun requestData() {
        runRequest {
            val items = createDataSources().flatMap { it.toItems(it.fetch(null)) }
            ListHelper.updateValue(getItems(), items.ifEmpty { listOf(getEmptyItem()) })
        }
    }
}
