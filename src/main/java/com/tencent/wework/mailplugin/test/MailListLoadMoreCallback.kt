/*
 * Maps the result of loading more of a mail list onto the emitter. An error logs and emits false,
 * a success logs and emits true, and each then completes.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.mail.callback.IListCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class MailListLoadMoreCallback(val emitter: ObservableEmitter<Boolean>) : IListCallback {

    override fun error(error: QMNetworkError?) {
        QMLog.logThrowable(Log.ERROR, XmtlsTest.TAG, "maillist loadMore error", error)
        emitter.onNext(false)
        emitter.onComplete()
    }

    /**
     * Progress calls emit nothing.
     */
    override fun process() {

    }

    /**
     * The returned mail ids and the eagain flag are not inspected.
     */
    override fun success(mailIds: LongArray?, eagain: Boolean) {
        QMLog.log(Log.INFO, XmtlsTest.TAG, "maillist loadMore success")
        emitter.onNext(true)
        emitter.onComplete()
    }
}
