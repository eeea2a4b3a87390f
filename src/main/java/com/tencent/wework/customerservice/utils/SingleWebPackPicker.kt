/*
 * Opens a picker backed by a GetPicFromTakePhotoBinding. SingleWebPackCallback is set as its
 * result handler, so the response the caller supplied gets a link message merged in.
 */
package com.tencent.wework.customerservice.utils

import android.app.Activity
import com.tencent.wework.foundation.customer_service_channel.MiniCustomerServiceApi.SelectAttachmentRsp
import unnamed.BuilderDataBinding
import unnamed.ContextRef
import unnamed.DataCallback
import unnamed.GetPicFromTakePhotoBinding

internal class SingleWebPackPicker(
    private val context: Activity,
    private val callback: DataCallback<SelectAttachmentRsp>,
    private val rsp: SelectAttachmentRsp
) : (BuilderDataBinding<*, *>?) -> Unit {

    override fun invoke(builder: BuilderDataBinding<*, *>?) {
        // The builder must be a GetPicFromTakePhotoBinding; a null builder or any other type
        // throws before show().
        val picker = builder as GetPicFromTakePhotoBinding
        picker.setCallback(SingleWebPackCallback(callback, rsp))
        picker.setHost(ContextRef(context))
        picker.show()
    }
}
