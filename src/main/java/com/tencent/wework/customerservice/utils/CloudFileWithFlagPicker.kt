/*
 * Opens the flagged variant of the cloud-disk file picker. It shares its callback, size limit and
 * title with the plain cloud picker, and also calls setFlag(true) before show(). A picked file
 * ends up in the caller's shared selection list through CloudFileWithFlagCallback.
 */
package com.tencent.wework.customerservice.utils

import android.app.Activity
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiRichMessage
import unnamed.BuilderDataBinding
import unnamed.ContextRef
import unnamed.DataCallback
import unnamed.SelectFileFromCloudDiskBinding

internal class CloudFileWithFlagPicker(
    private val context: Activity,
    private val callback: DataCallback<List<WxAiRichMessage>>,
    private val selectedItems: MutableList<WxAiRichMessage>
) : (BuilderDataBinding<*, *>?) -> Unit {

    override fun invoke(builder: BuilderDataBinding<*, *>?) {
        // Unlike a hard cast, a null or mismatched builder makes this return quietly: no picker
        // opens and the callback is never called.
        val picker = builder as? SelectFileFromCloudDiskBinding ?: return
        picker.setCallback(CloudFileWithFlagCallback(callback, selectedItems))
        picker.setFlag(true)
        picker.setMaxFileSize(SelectAttachmentUtil.getMaxFileSize())
        picker.setTitle(SelectAttachmentUtil.getDefaultTitle())
        picker.setHost(ContextRef(context))
        picker.show()
    }
}
