/*
 * Entry repo that routes collect requests by reqCmd: 2 goes to CollectFillRepo, 0 and 1 go to
 * CollectDetailRepo, and other values do nothing. loadMoreData does the same as requestData once
 * the param is known to be non-null. destroy also tears down both delegate repos.
 */
package com.tencent.wework.wedoc.tcntdoc2.collect.repo

import unnamed.LogUtil
import unnamed.BaseRepo

object CollectRepo : BaseRepo<CollectReq, CollectRsp>() {
    private val TAG = "CollectRepo"

    /**
     * 加载列表
     *
     * [param]为非null
     */
    private fun loadData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        LogUtil.e(TAG, "loadData: cmd=" + param)
        // Any other reqCmd is ignored without calling either callback.
        when (param.reqCmd) {
            2 -> {
                CollectFillRepo.requestData(param, callback, errorCallback)
            }
            0, 1 -> {
                CollectDetailRepo.requestData(param, callback, errorCallback)
            }
        }
    }

    override fun loadMoreData(param: CollectReq?, offset: Any?, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // A null param starts no request and invokes no callback.
        param?.let {
            loadData(it, callback, errorCallback)
        }
    }

    override fun requestData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        loadData(param, callback, errorCallback)
    }

    override fun destroy() {
        super.destroy()

        // The delegates register their own subscriptions, so they are destroyed here as well.
        CollectDetailRepo.destroy()
        CollectFillRepo.destroy()
    }
}
