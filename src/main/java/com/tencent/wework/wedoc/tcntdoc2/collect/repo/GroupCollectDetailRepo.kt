/*
 * Loads group-collect detail records for a chat room. requestData maps the request command to a
 * data type and reads and delivers the list at once. It then starts a sync with the service and,
 * when the sync succeeds, reads and delivers the list again, so the callback normally fires twice.
 * Each record arrives as bytes, is parsed into a CollectDetailInfo and is wrapped in CollectData
 * on the computation scheduler. Results reach the callback on the main thread. Errors report the
 * ServiceException code, or 0, together with the throwable's message.
 */
package com.tencent.wework.wedoc.tcntdoc2.collect.repo

import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.tcntdoc2.proto.WeDocProto
import com.tencent.wework.wedoc.tcntdoc2.collect.model.CollectData
import com.tencent.weworklocal.foundation.common.ServiceException
import com.tencent.weworklocal.foundation.logic.TcntDocService2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.LogUtil
import unnamed.BaseRepo

/**
 * 群收数据加载数据仓库
 */
object GroupCollectDetailRepo : BaseRepo<CollectReq, CollectRsp>() {

    private const val TAG = "GroupCollectDetailRepo"

    override fun loadMoreData(
        param: CollectReq?,
        offset: Any?,
        callback: (CollectRsp) -> Unit,
        errorCallback: (code: Int, msg: Any?) -> Unit
    ) {

    }

    override fun requestData(
        param: CollectReq,
        callback: (CollectRsp) -> Unit,
        errorCallback: (code: Int, msg: Any?) -> Unit
    ) {
        // For example, reqCmd 0 gives data type 1 and reqCmd 1 gives 2. Any other value gives 0,
        // which is rejected below.
        val dataType = when (param.reqCmd) {
            0 -> 1
            1 -> 2
            else -> 0
        }

        if (dataType == 0) {
            LogUtil.warn(TAG, "reqCmd: ${param.reqCmd} not support.")
            // An unsupported command calls neither callback.
            return
        }

        if (param.roomId == 0L) {
            LogUtil.warn(TAG, "roomId is empty.")
        }

        // The first read happens before the sync, so the caller gets the existing list without
        // waiting for the server.
        getGroupCollectDetailList(param, dataType, callback, errorCallback)

        // sync data
        add(
            TcntDocService2.getService()
                .SyncGroupCollectDetailList(dataType, param.roomId.toString())
                .subscribe({
                    // After a successful sync the list is read again, and the callback fires a
                    // second time with the refreshed records.
                    getGroupCollectDetailList(param, dataType, callback, errorCallback)
                }, {
                    if (it is ServiceException) {
                        errorCallback(it.code, it.message)
                    } else {
                        errorCallback(0, it.message)
                    }
                })
        )
    }


    private fun getGroupCollectDetailList(
        param: CollectReq,
        dataType: Int,
        callback: (CollectRsp) -> Unit,
        errorCallback: (code: Int, msg: Any?) -> Unit
    ) {
        add(
            TcntDocService2.getService()
                .GetGroupCollectDetailList(dataType, param.roomId.toString())
                .observeOn(Schedulers.computation())
                .map {
                    LogUtil.warn(
                        TAG,
                        "getSmartCollectDetailList size=${WwUtil.sizeOf(it)}"
                    )

                    // Records keep the order of the returned byte list. An empty list gives an
                    // empty response, not an error.
                    val coList = mutableListOf<CollectData>()
                    for (bs in it) {
                        val dataInfo = WeDocProto.CollectDetailInfo.parseFrom(bs)
                        coList.add(CollectData(dataInfo))
                    }

                    coList
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The original request is returned with the records so the caller can match
                    // each response to its request.
                    callback(CollectRsp(param, it))
                }, {
                    if (it is ServiceException) {
                        errorCallback(it.code, it.message)
                    } else {
                        errorCallback(0, it.message)
                    }
                })
        )
    }

}
