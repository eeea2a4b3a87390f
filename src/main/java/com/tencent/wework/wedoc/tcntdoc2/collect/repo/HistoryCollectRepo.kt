/*
 * Loads the history collect list from a local read (GetOldCollectList) and a network sync
 * (SyncOldCollectList), and subscribes to both at once. Each source decodes its byte arrays as
 * CollectDetailInfo into CollectData on the computation scheduler and delivers the result on the
 * main thread. Callback can therefore fire once per source, in whichever order they complete, and
 * each response carries the original param. localDataList is shared by the local success handler
 * and the network error handler, so a failed sync sends back whatever the local read produced.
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

object HistoryCollectRepo : BaseRepo<CollectReq, CollectRsp>() {

    /** 执行历史收集表数据拉取请求 **/
    override fun requestData(param: CollectReq, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // 读取本地数据
        val doDbObservable = TcntDocService2.getService().GetOldCollectList().observeOn(Schedulers.computation())
        val dbObservable = doDbObservable.map map@{ byteArrayList: Array<ByteArray> ->
            LogUtil.log(TAG, "getHistoryCollectList from db, size=" + WwUtil.sizeOf(byteArrayList))
            val dataList = ArrayList<CollectData>()
            byteArrayList.forEach {
                val info = WeDocProto.CollectDetailInfo.parseFrom(it)
                val data = CollectData(info, true)
                dataList.add(data)
            }
            return@map dataList
        }.observeOn(AndroidSchedulers.mainThread())

        // The list stays empty if the local read has not succeeded when the network fails. In that
        // case netOnError sends an empty list with errCode 0.
        var localDataList: List<CollectData> = emptyList()

        fun dbOnSuccess(collectDataList: ArrayList<CollectData>) {
            // This saves the local result so that netOnError can send it again if the sync fails.
            localDataList = collectDataList
            val rspData = CollectRsp(
                    dataList = collectDataList,
                    param = param,
                    errCode = 0
            )
            callback.invoke(rspData)
        }

        // An error sends callback an empty list carrying the error code, followed by
        // errorCallback with the same code. Non-business throwables use -1.
        fun dbOnError(throwable: Throwable) {
            val errCode = if (throwable is DocBusinessException) throwable.errorCode else -1
            val rspData = CollectRsp(
                    dataList = emptyList(),
                    param = param,
                    errCode = errCode
            )
            callback.invoke(rspData)
            errorCallback.invoke(errCode, null)
        }

        val dbDisposable = dbObservable.subscribe({ dbOnSuccess(it) }, { dbOnError(it) })
        add(dbDisposable)
        // 拉取线上数据
        val doNetObservable = TcntDocService2.getService().SyncOldCollectList().observeOn(Schedulers.computation())
        val netObservable = doNetObservable.map map@{ byteArrayList: Array<ByteArray> ->
            LogUtil.log(TAG, "getHistoryCollectList from net, size=" + WwUtil.sizeOf(byteArrayList))
            val dataList = ArrayList<CollectData>()
            byteArrayList.forEach {
                // If one entry fails to parse, the whole network list fails and goes to
                // netOnError.
                val info = WeDocProto.CollectDetailInfo.parseFrom(it)
                val data = CollectData(info, true)
                dataList.add(data)
            }
            return@map dataList
        }.observeOn(AndroidSchedulers.mainThread())

        fun netOnSuccess(collectDataList: ArrayList<CollectData>) {
            val rspData = CollectRsp(
                    dataList = collectDataList,
                    param = param,
                    errCode = 0
            )
            callback.invoke(rspData)
        }

        // As dbOnError, except that the callback keeps the list already shown from the local
        // read, with errCode 0.
        fun netOnError(throwable: Throwable) {
            val errCode = if (throwable is DocBusinessException) throwable.errorCode else -1
            val rspData = CollectRsp(
                    dataList = localDataList,
                    param = param,
                    errCode = 0
            )
            callback.invoke(rspData)
            // errorCallback still gets the real code, or -1, even though the response sent just
            // before reports 0.
            errorCallback.invoke(errCode, null)
        }

        val netDisposable = netObservable.subscribe({ netOnSuccess(it) }, { netOnError(it) })
        add(netDisposable)
    }

    override fun loadMoreData(param: CollectReq?, offset: Any?, callback: (CollectRsp) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        // do nothing
    }

    private const val TAG = "OldCollectRepo"

}
