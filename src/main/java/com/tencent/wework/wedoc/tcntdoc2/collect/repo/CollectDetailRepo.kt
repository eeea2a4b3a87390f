/*
 * Loads smart-collect detail records for request commands 0 and 1. requestData maps the command to
 * a service function code and first reads the stored list at once. It then starts a sync and, when
 * the sync succeeds, reads the list again, so the callback can fire twice for one request. Each
 * read parses the raw items into CollectData on the computation scheduler, drops records from the
 * requested room when one is set, and calls back on the main thread. Every subscription is passed
 * to add on this repo.
 */
package com.tencent.wework.wedoc.tcntdoc2.collect.repo

import com.tencent.weworklocal.foundation.logic.TcntDocService2
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.tcntdoc2.proto.WeDocProto
import com.tencent.wework.wedoc.tcntdoc2.collect.model.CollectData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.LogUtil
import unnamed.BaseRepo

object CollectDetailRepo : BaseRepo<CollectReq, CollectRsp>() {
    private const val TAG = "CollectDetailRepo"

    /**
     * 获取智能收集记录
     */
    fun getSmartCollectDetailList(param: CollectReq, func: Int, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        val disposable = TcntDocService2.getService().GetSmartCollectDetailList(func)
            .observeOn(Schedulers.computation())
            .map {
                LogUtil.info(TAG, "getSmartCollectDetailList size=" + WwUtil.sizeOf(it))
                val collectList = it.map {
                    CollectData(WeDocProto.CollectDetailInfo.parseFrom(it))
                }
                // 指定房间时排除该房间的记录
                collectList.filter {
                    // A roomId of 0 keeps every record; with roomId 42, records whose roomId
                    // equals the string "42" are removed.
                    param.roomId == 0L || it.roomId != "${param.roomId}"
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response carries param.reqCmd, so the caller can tell command 0 results from
                // command 1 results.
                callback(CollectRsp(param.reqCmd, it))
            }, {
                LogUtil.info(TAG, "getSmartCollectDetailList func=$func error: $it")
                // Every failure is reported with code -1 and the throwable as the extra value.
                errorCallback(-1, it)
            })
        add(disposable)
    }

    override fun loadMoreData(param: CollectReq?, offset: Any?, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // nothing to do
    }

    override fun requestData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // 获取 callcode
        val callCode = when (param.reqCmd) {
            0 -> 1
            1 -> 2
            else -> 0
        }

        if (callCode == 0) {
            LogUtil.info(TAG, "reqCmd: ${param.reqCmd} not support.")
            // Unsupported commands only log and return, so neither callback is invoked.
            return
        }

        // 从本地缓存拿到记录回复
        getSmartCollectDetailList(param, callCode, callback, errorCallback)

        // The sync result itself is not used; a successful sync triggers a second read with the
        // refreshed data. A failed sync still reports -1 even if the first read already delivered
        // records.
        val disposable = TcntDocService2.getService().SyncSmartCollectDetailList(callCode)
            .subscribe({
                getSmartCollectDetailList(param, callCode, callback, errorCallback)
            }, {
                LogUtil.info(TAG, "SyncSmartCollectDetailList func=$callCode error: $it")
                errorCallback(-1, it)
            })
        add(disposable)
    }
}
