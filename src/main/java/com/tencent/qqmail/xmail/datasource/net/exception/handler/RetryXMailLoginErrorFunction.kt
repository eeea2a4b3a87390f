/*
 * Maps a failure to the source that replaces it. Unlike the per-instance retry handlers, the count
 * lives in the shared RetryFlow, so the single refresh is spent across everything that uses that
 * flow. The one-second timer's tick goes to RetryXMailLoginRefreshFunction, whose refreshXMailSid
 * result becomes the returned source.
 */
package com.tencent.qqmail.xmail.datasource.net.exception.handler

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import unnamed.RetryFlow

/**
 * Retries once after an [XMailCgiException] with error code -20002 by refreshing the xmail sid.
 */
internal class RetryXMailLoginErrorFunction(
    private val flow: RetryFlow<Any>
) : (Throwable) -> ObservableSource<out Any> {
    override fun invoke(throwable: Throwable): ObservableSource<out Any> {
        // The count increments only when the first two checks pass; a second -20002 falls through
        // to Observable.error.
        return if (throwable is XMailCgiException &&
            throwable.errCode == -20002 &&
            flow.retryCount++ < 1
        ) {
            QMLog.log(Log.ERROR, "LoginErrorHandler", "need to refresh xmail sid")
            Observable.timer(1, TimeUnit.SECONDS).flatMap(
                RetryXMailLoginRefreshFunction(flow)
            )
        } else {
            Observable.error(throwable)
        }
    }
}
