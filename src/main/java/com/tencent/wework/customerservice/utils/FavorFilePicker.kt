/*
 * Opens the favorites file picker from a builder, with FavorFileCallback wired in so that the
 * chosen file is added to the shared selection list. The host, size limit and title are all set
 * before show().
 */
package com.tencent.wework.customerservice.utils

import android.app.Activity
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiRichMessage
import unnamed.BuilderDataBinding
import unnamed.ContextRef
import unnamed.DataCallback
import unnamed.SelectFileFromFavorBinding

internal class FavorFilePicker(
    private val context: Activity,
    private val callback: DataCallback<List<WxAiRichMessage>>,
    private val selectedItems: MutableList<WxAiRichMessage>
) : (BuilderDataBinding<*, *>?) -> Unit {

    override fun invoke(builder: BuilderDataBinding<*, *>?) {
        // Only a SelectFileFromFavorBinding is accepted; a null builder or any other type throws
        // here, before a picker opens.
        val picker = builder as SelectFileFromFavorBinding
        picker.setCallback(FavorFileCallback(callback, selectedItems))
        picker.setHost(ContextRef(context))
        picker.setMaxFileSize(SelectAttachmentUtil.getMaxFileSize())
        picker.setTitle(SelectAttachmentUtil.getDefaultTitle())
        picker.show()
    }
}
