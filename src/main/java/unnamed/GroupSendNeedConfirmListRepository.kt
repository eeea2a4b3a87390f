/*
 * Fetches the paged list of group-send items awaiting confirmation through
 * CustomerServiceToolService. requestData serves the first page: it answers at once with a copy of
 * the items the param already carries, or requests the page named by its token when it carries
 * none. loadMoreData copies the current items and requests the next page.
 * AppendingNeedConfirmCallback appends the new page to that copy, whereas NeedConfirmCallback
 * returns only the new page. Both callbacks send a non-zero code or a null response to
 * errorCallback.
 */
package unnamed

import com.tencent.wework.foundation.model.pb.WwCustomer
import com.tencent.weworklocal.foundation.logic.CustomerServiceToolService

object GroupSendNeedConfirmListRepository : DataRepository<NeedConfirmListParam, NeedConfirmListResult>() {
    val TAG: String
        get() = "MassMsgGroupSendNeedConfirmListRepository"

    /**
     * oldDataList is mutated when the response arrives, so callers must pass a list they own.
     */
    fun queryNeedConfirmList(nextPageStr: ByteArray, oldDataList: ArrayList<WwCustomer.GroupMsgListData>, callback: (NeedConfirmListResult) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        val req = WwCustomer.QueryGroupSendNeedConfirmListReq().apply {
            this.nextPageStr = nextPageStr
        }
        val callback1 = AppendingNeedConfirmCallback(oldDataList, callback, errorCallback)
        CustomerServiceToolService.getService().QueryGroupSendNeedConfirmList(req, callback1)
    }

    fun queryFirstPage(nextPageStr: ByteArray, callback: (NeedConfirmListResult) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        val req = WwCustomer.QueryGroupSendNeedConfirmListReq().apply {
            this.nextPageStr = nextPageStr
        }
        val needConfirmCallback = NeedConfirmCallback(callback, errorCallback)
        CustomerServiceToolService.getService().QueryGroupSendNeedConfirmList(req, needConfirmCallback)
    }

    /**
     * If param or its needConfirmInfo is null, no request is made and neither callback is invoked.
     */
    override fun loadMoreData(param: NeedConfirmListParam?, oldData: Any?, callback: (NeedConfirmListResult) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        if (param?.needConfirmInfo != null) {
            val oldDataList = ArrayList<WwCustomer.GroupMsgListData>()
            param.needConfirmInfo.list.forEach {
                oldDataList.add(it)
            }
            // The token comes from the previous response, which each result carries along.
            val nextPageStr = param.needConfirmInfo.nextPageStr
            queryNeedConfirmList(nextPageStr, oldDataList, callback, errorCallback)
        }
    }

    override fun requestData(param: NeedConfirmListParam, callback: (NeedConfirmListResult) -> Unit, errorCallback: (Int, Any?) -> Unit) {
        if (param.needConfirmInfo.list.isNullOrEmpty()) {
            val nextPageStr = param.needConfirmInfo.nextPageStr
            queryFirstPage(nextPageStr, callback, errorCallback)
        } else {
            val list = ArrayList<WwCustomer.GroupMsgListData>().also { list ->
                for (i in param.needConfirmInfo.list.indices) {
                    list.add(param.needConfirmInfo.list[i])
                }
            }
            // Keeping the original info in the result keeps its token available for the next
            // loadMoreData.
            callback(NeedConfirmListResult(list, param.needConfirmInfo))
        }
    }

    private class NeedConfirmCallback (val callback: (NeedConfirmListResult) -> Unit, val errorCallback: (Int, Any?) -> Unit) : CustomerServiceToolService.QueryGroupSendNeedConfirmListRspCallback {
        override fun onResult(errCode: Int, errMsg: String?, rsp: WwCustomer.QueryGroupSendNeedConfirmListRsp?) {
            if (errCode == 0) {
                if (rsp != null) {
                    val list = ArrayList<WwCustomer.GroupMsgListData>().also { newList ->
                        rsp.list.forEach {
                            newList.add(it)
                        }
                    }
                    // Passing rsp along makes its nextPageStr the token for the following page.
                    callback(NeedConfirmListResult(list, rsp))
                } else {
                    LogUtil.error(TAG, "resp is null")
                    // Here errorCallback receives code 0 even though no data came back.
                    errorCallback(errCode, errMsg)
                }
            } else {
                LogUtil.error(TAG, "errorCode, errorMsg", errCode, errMsg)
                errorCallback(errCode, errMsg)
            }
        }
    }

    private class AppendingNeedConfirmCallback (val oldDataList: ArrayList<WwCustomer.GroupMsgListData>, val callback: (NeedConfirmListResult) -> Unit, val errorCallback: (Int, Any?) -> Unit) : CustomerServiceToolService.QueryGroupSendNeedConfirmListRspCallback {
        override fun onResult(errCode: Int, errMsg: String?, rsp: WwCustomer.QueryGroupSendNeedConfirmListRsp?) {
            if (errCode == 0) {
                if (rsp != null) {
                    val list = ArrayList<WwCustomer.GroupMsgListData>().also { newList ->
                        rsp.list.forEach {
                            newList.add(it)
                        }
                    }
                    // With 20 old items and a 10-item page, the callback gets one list of 30
                    // together with the new response.
                    oldDataList.addAll(list)
                    callback(NeedConfirmListResult(oldDataList, rsp))
                } else {
                    LogUtil.error(TAG, "resp is null")
                    errorCallback(errCode, errMsg)
                }
            } else {
                LogUtil.error(TAG, "errorCode, errorMsg", errCode, errMsg)
                errorCallback(errCode, errMsg)
            }
        }
    }
}
