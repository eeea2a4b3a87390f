/*
 * Handles the error stream of a retry as an RxJava retryWhen handler. An XMailCgiException with
 * code -5114 and a server time is logged as an skey timeout; its time is stored in the shared ref
 * and emitted to ask for another attempt. Any other error ends the stream through the
 * ObservableErrorFallback.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref
import unnamed.ObservableErrorFallback

private class CheckQQMBRetryFunction(private val time: Ref.ObjectRef<Long>) :
    (Observable<Throwable>) -> ObservableSource<out Any> {
    override fun invoke(errors: Observable<Throwable>): ObservableSource<out Any> {
        return errors.flatMap { throwable: Throwable ->
            when {
                throwable is XMailCgiException && throwable.errCode == -5114 && throwable.time != null -> {
                    // Each such error overwrites the element, so after two timeouts the ref holds
                    // the second time.
                    time.element = throwable.time!!
                    QMLog.log(
                        Log.WARN, "QQNetDataSource", "skey time out new time : " + time.element
                    )
                    // retryWhen only needs an item to resubscribe and ignores its value, so other
                    // code sees the time only through the ref.
                    Observable.just(throwable.time)
                }

                else -> Observable.error(throwable)
            }
        }.onErrorResumeNext(ObservableErrorFallback())
    }
}
