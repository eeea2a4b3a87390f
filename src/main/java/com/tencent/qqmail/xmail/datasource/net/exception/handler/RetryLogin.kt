/*
 * Shaped as an RxJava retryWhen handler that checks each upstream error. A session
 * XMailLoginException seen for the first time waits one second and then subscribes to
 * account.refreshSidObservable, whose emissions signal a resubscribe. Any other error, or a second
 * session error, is passed on as an error and ends retrying.
 */
package com.tencent.qqmail.xmail.datasource.net.exception.handler

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryLogin(
    val account: XMailAccount
) : Function<Observable<Throwable>, Observable<Any>> {

    /**
     * Held per instance, so one RetryLogin shared by several chains allows only one refresh in
     * total.
     */
    private var retryCount = 0

    override fun apply(errors: Observable<Throwable>): Observable<Any> {
        // Because of short-circuiting, the counter advances only for ERROR_LOGIN_SESSION failures,
        // never for other errors.
        return errors.flatMap { throwable ->
            if (throwable is XMailLoginException &&
                throwable.errCode == XMailLoginException.ERROR_LOGIN_SESSION &&
                retryCount++ < 1
            ) {
                QMLog.log(Log.ERROR, "LoginErrorHandler", "need to refresh sid")
                Observable.timer(1, TimeUnit.SECONDS).flatMap {
                    account.refreshSidObservable
                }
            } else {
                Observable.error(throwable)
            }
        }
    }
}
