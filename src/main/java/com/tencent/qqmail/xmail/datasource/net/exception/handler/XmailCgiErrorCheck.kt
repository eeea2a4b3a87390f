/*
 * Turns a stream of response envelopes into a stream of their bodies, and fails the stream when
 * the envelope head reports a nonzero return code. Each envelope first updates the shared server
 * time. It is then passed to CgiResultReporter along with the success or error callback the caller
 * supplied. Callers apply it with compose() on an observable of ResponseBase.
 */
package com.tencent.qqmail.xmail.datasource.net.exception.handler

import android.util.Log
import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import unnamed.CgiResultReporter
import unnamed.SchedulerProvider

class XmailCgiErrorCheck<R : Any>(
    val reportSuccess: () -> Unit,
    val reportError: () -> Unit
) : ObservableTransformer<ResponseBase<R>, R> {

    override fun apply(upstream: Observable<ResponseBase<R>>): ObservableSource<R> {
        return upstream
            .subscribeOn(SchedulerProvider.workerScheduler())
            .flatMap { xmResponseBase ->
                // server time in seconds, local clock when the head carries none
                QMSettingManager.sharedInstance().svrTime = xmResponseBase.head.time
                    ?: System.currentTimeMillis() / 1000
                // Any nonzero ret, negative or positive, counts as failure. The error carries the
                // whole head so subscribers can inspect it.
                if (xmResponseBase.head.ret != 0) {
                    QMLog.log(Log.ERROR, TAG, "cgi request error, head: ${xmResponseBase.head}")
                    CgiResultReporter.reportError(reportError, xmResponseBase.head)
                    Observable.error(XMailCgiException(xmResponseBase.head))
                } else {
                    CgiResultReporter.reportSuccess(reportSuccess, xmResponseBase.head)
                    Observable.just(xmResponseBase.body)
                }
            }

    }

    companion object {
        private const val TAG = "XmailCgiErrorCheck"
    }
}
