/*
 * Loads smart-collect fill records, the command 2 path, with the same read, sync and read-again
 * pattern as the detail repo. The stored list is read right away only when param.isFirst is set.
 * The response command is always 2. The sync subscription is registered with CollectDetailRepo
 * rather than with this repo, while each read's subscription is added here.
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

object CollectFillRepo : BaseRepo<CollectReq, CollectRsp>() {
    private const val TAG = "CollectFillRepo"

    /**
     * 获取智能收集记录
     */
    fun getSmartCollectFillList(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        val disposable = TcntDocService2.getService().GetSmartCollectFillList()
            .observeOn(Schedulers.computation())
            .map {
                LogUtil.info(TAG, "getSmartCollectFillList size=" + WwUtil.sizeOf(it))
                val collectList = it.map {
                    CollectData(WeDocProto.CollectFillInfo.parseFrom(it))
                }
                // 指定房间时排除该房间的记录
                collectList.filter {
                    // Records whose roomId equals the string form of a nonzero param.roomId are
                    // excluded; a roomId of 0 keeps them all.
                    param.roomId == 0L || it.roomId != "${param.roomId}"
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The command is fixed at 2 whatever param.reqCmd holds.
                callback(CollectRsp(2, it))
            }, {
                LogUtil.info(TAG, "getSmartCollectFillList error: $it")
                errorCallback(-1, it)
            })
        add(disposable)
    }

    override fun loadMoreData(param: CollectReq?, offset: Any?, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // nothing to do
    }

    override fun requestData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // When isFirst is false, the only delivery comes from the read after a successful sync; if
        // the sync fails, only the error callback runs.
        if (param.isFirst) {
            // 从本地缓存拿到记录回复
            getSmartCollectFillList(param, callback, errorCallback)
        }
        // Each call starts a new sync, and a successful one always triggers another read.
        val disposable = TcntDocService2.getService().SyncSmartCollectFillList()
            .subscribe({
                getSmartCollectFillList(param, callback, errorCallback)
            }, {
                LogUtil.info(TAG, "SyncSmartCollectFillList error: $it")
                errorCallback(-1, it)
            })
        // 订阅交给 CollectDetailRepo 管理
        CollectDetailRepo.add(disposable)
    }
}
