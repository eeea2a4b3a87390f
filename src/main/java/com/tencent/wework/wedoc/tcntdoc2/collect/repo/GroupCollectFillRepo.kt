/*
 * Fetches the group fill list for a room and hands it to callback as a CollectRsp. A first load
 * reads the list at once. A sync with SyncGroupCollectFillList then starts, and when it succeeds
 * the list is read again, so callback can run twice. Each read decodes every byte array as a
 * CollectFillInfo on the computation scheduler and delivers the result on the main thread.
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

object GroupCollectFillRepo : BaseRepo<CollectReq, CollectRsp>() {

    /** 执行填报列表数据拉取请求 **/
    override fun requestData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // A roomId of 0 ends the request without invoking callback or errorCallback.
        if (param.roomId == 0L) {
            LogUtil.log(TAG, "roomId = 0, return")
            return
        }
        // On a first load, the list already stored is shown before the sync finishes. Callback
        // runs now and runs again after a successful sync.
        if (param.isFirst) { // 首次加载
            getGroupCollectFillList(param, callback, errorCallback)
        }
        val doObservable = TcntDocService2.getService().SyncGroupCollectFillList(param.roomId)
        val onSuccess = { _: Any? ->
            // 同步完成后重新拉取列表
            getGroupCollectFillList(param, callback, errorCallback)
        }
        // A DocBusinessException reaches errorCallback with its code; any other throwable
        // reaches it with -1.
        val onError = onError@{ throwable: Throwable? ->
            val code = if (throwable is DocBusinessException) throwable.errorCode else -1
            errorCallback.invoke(code, null)
        }
        // A sync failure goes only to errorCallback. The list read from the first load, if any,
        // stays as it was.
        val disposable = doObservable.subscribe({ onSuccess(it) }, { onError(it) })
        CollectDetailRepo.add(disposable);
    }

    override fun loadMoreData(param: CollectReq?, offset: Any?, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // do nothing
    }

    // 群聊填报列表
    private fun getGroupCollectFillList(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // Decoding runs off the main thread, and the observeOn after map moves the result back to
        // the main thread for the callbacks.
        val doObservable = TcntDocService2.getService().GetGroupCollectFillList(param.roomId).observeOn(Schedulers.computation())
        val observable = doObservable.map map@{ byteArrayList: Array<ByteArray> ->
            LogUtil.log(TAG, "getSmartCollectFillList size=" + WwUtil.sizeOf(byteArrayList))
            val dataList = ArrayList<CollectData>()
            byteArrayList.forEach {
                // If one entry fails to parse, the whole list fails and goes to onError below.
                val fillInfo = WeDocProto.CollectFillInfo.parseFrom(it)
                val data = CollectData(fillInfo)
                dataList.add(data)
            }
            return@map dataList
        }.observeOn(AndroidSchedulers.mainThread())

        fun onSuccess(collectDataList: ArrayList<CollectData>) {
            // An errCode of 0 marks success, and error paths carry a nonzero or -1 code instead.
            val rspData = CollectRsp(
                    dataList = collectDataList,
                    errCode = 0
            )
            callback.invoke(rspData)
        }

        // On an error, callback receives an empty list carrying the error code before
        // errorCallback gets the same code. Non-business throwables use -1.
        fun onError(throwable: Throwable) {
            val errCode = if (throwable is DocBusinessException) throwable.errorCode else -1
            val rspData = CollectRsp(
                    dataList = emptyList(),
                    errCode = errCode
            )
            callback.invoke(rspData)
            errorCallback.invoke(errCode, null)
        }

        val disposable = observable.subscribe({ onSuccess(it) }, { onError(it) })
        add(disposable)
    }

    private const val TAG = "CollectFillRepo"

}
