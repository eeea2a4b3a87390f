/*
 * Turns a picked SingleWebPack into a link rich message. It merges that message into the shared
 * SelectAttachmentRsp, then posts the response back.
 */
package com.tencent.wework.customerservice.utils

import com.tencent.wework.foundation.customer_service_channel.MiniCustomerServiceApi.SelectAttachmentRsp
import unnamed.DataCallback
import unnamed.ResultCallback
import unnamed.SingleWebPack

class SingleWebPackCallback(
    private val callback: DataCallback<SelectAttachmentRsp>,
    private val rsp: SelectAttachmentRsp
) : ResultCallback<SingleWebPack>() {

    override fun onComplete(result: SingleWebPack) {
        // A null or unbuildable result skips the merge, but the response is still posted below.
        SelectAttachmentUtil.buildLinkMessage(result)?.let {
            // The return value is not needed because appendAnswer mutates rsp itself.
            SelectAttachmentUtil.appendAnswer(rsp, it)
        }
        SelectAttachmentUtil.callbackOnMain(callback, rsp)
    }

    override fun onError(errorCode: Int, errorMsg: Throwable?) {
        SelectAttachmentUtil.callbackOnMain(callback, rsp)
    }
}
