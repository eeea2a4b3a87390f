/*
 * Routes collect requests to a delegate repo by reqCmd. Values 0 and 1 go to
 * GroupCollectDetailRepo and 2 goes to GroupCollectFillRepo. Any other value is logged and
 * dropped, with no callback.
 */
package com.tencent.wework.wedoc.tcntdoc2.collect.repo

import unnamed.LogUtil
import unnamed.BaseRepo

object GroupCollectRepo : BaseRepo<CollectReq, CollectRsp>() {

    private const val TAG = "CollectRepo"

    override fun requestData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        loadData(param, callback, errorCallback)
    }

    override fun loadMoreData(
            param: CollectReq?,
            offset: Any?,
            callback: (CollectRsp) -> Unit,
            errorCallback: (Int, Any?) -> Unit
    ) {
        // Paging repeats the same routing, and a null param does nothing.
        param?.let { loadData(it, callback, errorCallback) }
    }

    private fun loadData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        LogUtil.e(TAG, "loadData: cmd=$param")
        when(param.reqCmd) {
            0, 1 -> GroupCollectDetailRepo.requestData(param, callback, errorCallback)
            2 -> GroupCollectFillRepo.requestData(param, callback, errorCallback)
        }
    }

    /**
     * Tears down this repo and then both delegates, so destroying the router is enough to stop all
     * group collect work.
     */
    override fun destroy() {
        super.destroy()
        GroupCollectFillRepo.destroy()
        GroupCollectDetailRepo.destroy()
    }
}
