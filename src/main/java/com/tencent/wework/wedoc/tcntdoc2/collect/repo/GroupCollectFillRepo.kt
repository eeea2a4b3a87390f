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
        // A zero roomId drops the request without calling either callback, so the caller never
        // gets a response.
        if (param.roomId == 0L) {
            LogUtil.log(TAG, "roomId = 0, return")
            return
        }
        // On first load the local list is read alongside the sync below, so callback can fire
        // twice: once with this list and again after the sync completes.
        if (param.isFirst) { // 首次加载
            getGroupCollectFillList(param, callback, errorCallback)
        }
        val doObservable = TcntDocService2.getService().SyncGroupCollectFillList(param.roomId)
        val onSuccess = { _: Any? ->
            // 同步完成后重新拉取列表
            getGroupCollectFillList(param, callback, errorCallback)
        }
        // Only DocBusinessException reaches errorCallback. A null or any other throwable is
        // dropped silently.
        val onError = onError@{ throwable: Throwable? ->
            if (throwable == null || throwable !is DocBusinessException) return@onError
            val code = throwable.errorCode
            errorCallback.invoke(code, null)
        }
        val disposable = doObservable.subscribe({ onSuccess(it) }, { onError(it) })
        // This subscription is registered with CollectDetailRepo, so it is disposed along with
        // that repo, not this one.
        CollectDetailRepo.add(disposable);
    }

    override fun loadMoreData(param: CollectReq?, offset: Any?, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // do nothing
    }

    // 群聊填报列表
    private fun getGroupCollectFillList(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        val doObservable = TcntDocService2.getService().GetGroupCollectFillList(param.roomId).observeOn(Schedulers.computation())
        // Each byte array is parsed as one CollectFillInfo, keeping the input order. Parsing runs
        // on the computation scheduler and the results are delivered on the main thread.
        val observable = doObservable.map map@{ byteArrayList: Array<ByteArray> ->
            LogUtil.log(TAG, "getSmartCollectFillList size=" + WwUtil.sizeOf(byteArrayList))
            val dataList = ArrayList<CollectData>()
            byteArrayList.forEach {
                val fillInfo = WeDocProto.CollectFillInfo.parseFrom(it)
                val data = CollectData(fillInfo)
                dataList.add(data)
            }
            return@map dataList
        }.observeOn(AndroidSchedulers.mainThread())

        fun onSuccess(collectDataList: ArrayList<CollectData>) {
            val rspData = CollectRsp(
                    dataList = collectDataList,
                    errCode = 0
            )
            callback.invoke(rspData)
        }

        // On a business error, callback still receives an empty list with errCode 0 before
        // errorCallback gets the real code. Other throwables are ignored.
        fun onError(throwable: Throwable) {
            if (throwable !is DocBusinessException) return
            val errCode = throwable.errorCode
            val rspData = CollectRsp(
                    dataList = emptyList(),
                    errCode = 0
            )
            callback.invoke(rspData)
            errorCallback.invoke(errCode, null)
        }

        val disposable = observable.subscribe({ onSuccess(it) }, { onError(it) })
        add(disposable)
    }

    private const val TAG = "CollectFillRepo"

}
