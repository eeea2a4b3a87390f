package com.tencent.wework.common.list.datalist

import androidx.lifecycle.MutableLiveData
import com.tencent.wework.common.arch.BaseViewModel
import com.tencent.wework.common.list.datalist.celldata.EmptyCellData
import unnamed.ListItem

/**
 * A view model whose screen shows the list items published to [getItems]; [requestData] fills it.
 */
abstract class CommonDataListViewModel : BaseViewModel() {

    abstract fun requestData()

    abstract fun getItems(): MutableLiveData<List<ListItem>>

    open fun getDataList(): List<ListItem> = getItems().value ?: emptyList()

    /** The item shown alone when there is nothing to list. */
    open fun getEmptyItem(): ListItem = EmptyCellData.create()
}
