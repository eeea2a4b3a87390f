/*
 * Fills the list synchronously from subclass-supplied local items inside runRequest and publishes
 * them to the items LiveData through ListHelper; reload repeats the same request.
 */
package com.tencent.wework.common.list.datalist

import androidx.lifecycle.MutableLiveData
import com.tencent.wework.common.list.datalist.data.runRequest
import unnamed.ListHelper
import unnamed.ListItem

abstract class LocalListViewModel : CommonDataListViewModel() {

    override fun requestData() {
        runRequest {
            getLocalItems().let { local ->
                // Without local items the list shows a single empty-state item
                val items = local.ifEmpty {
                    null
                } ?: listOf(getEmptyItem())
                ListHelper.updateValue(getItems(), items)
            }
        }
    }

    final override fun getDataList(): List<ListItem> = super.getDataList()

    override fun getItems(): MutableLiveData<List<ListItem>> = items

    @JvmField
    val items = MutableLiveData<List<ListItem>>()

    abstract fun getLocalItems(): List<ListItem>

    fun reload() {
        requestData()
    }
}
