/*
 * Turns a selected mini-program item into a rich message, merges it into the caller's
 * SelectAttachmentRsp, and posts that same response object back.
 */
package com.tencent.wework.customerservice.utils

import com.tencent.wework.customerservice.api.CustomerServiceCreateGroupSendMsgActivity_AppDataItem
import com.tencent.wework.foundation.customer_service_channel.MiniCustomerServiceApi.SelectAttachmentRsp
import unnamed.DataCallback
import unnamed.ResultCallback

class WeAppCallback(
    private val callback: DataCallback<SelectAttachmentRsp>,
    private val rsp: SelectAttachmentRsp
) : ResultCallback<CustomerServiceCreateGroupSendMsgActivity_AppDataItem>() {

    override fun onComplete(result: CustomerServiceCreateGroupSendMsgActivity_AppDataItem) {
        // buildWeAppMessage returns null for a null parcel, and then the response is posted
        // without any new item.
        SelectAttachmentUtil.buildWeAppMessage(result)?.let {
            SelectAttachmentUtil.appendAnswer(rsp, it)
        }
        SelectAttachmentUtil.callbackOnMain(callback, rsp)
    }

    /**
     * Failures add nothing but still post rsp, so the caller receives the response on every path.
     */
    override fun onError(errorCode: Int, errorMsg: Throwable?) {
        SelectAttachmentUtil.callbackOnMain(callback, rsp)
    }
}
