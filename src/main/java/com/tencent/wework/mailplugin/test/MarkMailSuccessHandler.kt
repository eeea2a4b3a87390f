/*
 * Function object for a finished mark on a mail: it emits true whatever Boolean it receives,
 * completes, then logs the mail's remote id.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.qmdomain.Mail

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class MarkMailSuccessHandler(val emitter: ObservableEmitter<Boolean>, val mail: Mail) : (Boolean) -> Unit {

    override fun invoke(ret: Boolean) {
        emitter.onNext(true)
        emitter.onComplete()
        QMLog.log(Log.INFO, XmtlsTest.TAG, "markMailInformation success, id: ${mail.information.remoteId}")
    }
}
