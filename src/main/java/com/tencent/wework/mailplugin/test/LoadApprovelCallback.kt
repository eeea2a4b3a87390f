/*
 * Reports the result of loading one mail's approval event. An error emits false and a success
 * emits true. In both cases the stream then completes and the mail's remote id is logged.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.mail.callback.IApproveEventCallback
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.model.qmdomain.QMApprovalEvent
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class LoadApprovelCallback(val emitter: ObservableEmitter<Boolean>,
                           val mail: Mail) : IApproveEventCallback {
    override fun error(error: QMNetworkError?) {
        emitter.onNext(false)
        emitter.onComplete()
        QMLog.log(Log.ERROR, XmtlsTest.TAG, "loadApprovel error, id: ${mail.information.remoteId}")
    }

    override fun onSuccess(approvalEvent: QMApprovalEvent?) {
        // The approval event itself is not read, so a null event still counts as success.
        emitter.onNext(true)
        emitter.onComplete()
        QMLog.log(Log.INFO, XmtlsTest.TAG, "loadApprovel success, id: ${mail.information.remoteId}")
    }
}
