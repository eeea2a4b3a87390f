/*
 * Mail-manager delegate that maps a mail load to one Boolean on the emitter, false on error and
 * true on success, then completes the stream.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.MailManagerDelegate

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class LoadMailDelegate(val id: String, val emitter: ObservableEmitter<Boolean>) : MailManagerDelegate() {
    override fun handleError(error: Any?) {
        QMLog.log(Log.INFO, XmtlsTest.TAG, "loadMail, error id: $id")
        emitter.onNext(false)
        emitter.onComplete()
    }

    /**
     * Neither data nor extra is read; reaching this handler alone means success.
     */
    override fun handleSuccess(data: Any?, extra: Any?) {
        QMLog.log(Log.INFO, XmtlsTest.TAG, "loadMail, error id: $id")
        emitter.onNext(true)
        emitter.onComplete()
    }

}
