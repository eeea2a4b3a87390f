/*
 * Function object for a failed mark on a mail: it emits false, completes the stream, then logs the
 * mail's remote id at error level without the Throwable itself.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.qmdomain.Mail

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class MarkMailErrorHandler(val emitter: ObservableEmitter<Boolean>, val mail: Mail): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onNext(false)
        emitter.onComplete()
        QMLog.log(Log.ERROR, XmtlsTest.TAG, "markMailInformation error, id: ${mail.information.remoteId}")
    }

}
