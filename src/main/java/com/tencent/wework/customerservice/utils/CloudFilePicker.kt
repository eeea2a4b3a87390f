/*
 * Opens a cloud-disk file picker from a builder, with CloudFileCallback wired in so that a picked
 * file is added to the shared selection list. The size limit, title and host come from
 * SelectAttachmentUtil and the activity, and are all set before show() opens the picker.
 */
package com.tencent.wework.customerservice.utils

import android.app.Activity
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiRichMessage
import unnamed.BuilderDataBinding
import unnamed.ContextRef
import unnamed.DataCallback
import unnamed.SelectFileFromCloudDiskBinding

internal class CloudFilePicker(
    private val context: Activity,
    private val callback: DataCallback<List<WxAiRichMessage>>,
    private val selectedItems: MutableList<WxAiRichMessage>
) : (BuilderDataBinding<*, *>?) -> Unit {

    override fun invoke(builder: BuilderDataBinding<*, *>?) {
        // The builder must be a SelectFileFromCloudDiskBinding; a null builder or any other type
        // makes this cast throw before a picker opens.
        val picker = builder as SelectFileFromCloudDiskBinding
        picker.setCallback(CloudFileCallback(callback, selectedItems))
        picker.setMaxFileSize(SelectAttachmentUtil.getMaxFileSize())
        picker.setTitle(SelectAttachmentUtil.getDefaultTitle())
        picker.setHost(ContextRef(context))
        picker.show()
    }
}
