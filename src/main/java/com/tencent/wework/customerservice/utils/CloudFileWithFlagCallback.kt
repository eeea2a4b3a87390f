/*
 * Handles the result of the flagged cloud-disk pick: a buildable file message is appended to the
 * caller's shared selection list, then that same list object is posted back to the caller.
 */
package com.tencent.wework.customerservice.utils

import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiRichMessage
import com.tencent.wework.msg.api.IMsgItem
import unnamed.DataCallback
import unnamed.ResultCallback

class CloudFileWithFlagCallback(
    private val callback: DataCallback<List<WxAiRichMessage>>,
    private val selectedItems: MutableList<WxAiRichMessage>
) : ResultCallback<IMsgItem>() {

    override fun onComplete(result: IMsgItem) {
        SelectAttachmentUtil.buildFileMessage(result)?.let { selectedItems.add(it) }
        SelectAttachmentUtil.callbackOnMain(callback, selectedItems)
    }

    /**
     * An error adds nothing but still posts the current list, so the caller hears back either way.
     */
    override fun onError(errorCode: Int, errorMsg: Throwable?) {
        SelectAttachmentUtil.callbackOnMain(callback, selectedItems)
    }
}
