/*
 * Handles a retry error stream: an XMailCgiException with code -5114 and a non-null time stores
 * that time in the shared ref, logs it and emits it to ask for another attempt. Any other error
 * ends the stream.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

private class RecoverQQAccountRetryFunction(private val time: Ref.ObjectRef<Long>) :
    (Observable<Throwable>) -> ObservableSource<out Any> {
    override fun invoke(errors: Observable<Throwable>): ObservableSource<out Any> {
        return errors.flatMap {
            // Unlike the CheckQQMB handler, there is no onErrorResumeNext fallback here.
            if (it is XMailCgiException && it.errCode == -5114 && it.time != null) {
                time.element = it.time!!
                QMLog.log(
                    Log.WARN, "QQNetDataSource", "skey time out new time : " + time.element
                )
                Observable.just(it.time)
            } else {
                Observable.error(it)
            }
        }
    }
}
