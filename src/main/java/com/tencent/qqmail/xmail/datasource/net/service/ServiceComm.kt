/*
 * Gives every service call the same pipeline. Network failures are retried with backoff, errors
 * that still fail go to NetworkErrorMapper, and XmailCgiErrorCheck turns the ResponseBase stream
 * into the bare payload type R.
 */
package com.tencent.qqmail.xmail.datasource.net.service

import android.util.Log
import com.tencent.moai.template.model.ResponseBase
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkUtils
import com.tencent.qqmail.xmail.datasource.net.exception.handler.XmailCgiErrorCheck
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import unnamed.NetworkErrorMapper

/**
 * cgi is a lambda, so the label string is built only when it is logged or passed on to the error
 * mapper.
 */
fun <R : Any> Observable<ResponseBase<R>>.request(
    cgi: () -> String,
    reportSuccess: () -> Unit,
    reportError: () -> Unit
): Observable<R> {
    // Each error is paired with an index from 0 to 2. Index 0 waits 2^0 = 1 s and index 1 waits 2
    // s. Index 2, any non-IO error, or an offline device re-emits the error, so a call makes at
    // most three attempts.
    return retryWhen { attempts ->
        attempts
            .zipWith(Observable.range(0, 3), BiFunction { e: Throwable, u: Int -> Pair(e, u) })
            .flatMap {
                // retry only network IO failures, with exponential backoff in seconds
                if (it.second < 2 && it.first is IOException && QMNetworkUtils.isNetworkConnected()) {
                    val delay = 2.0.pow(it.second).toLong()
                    QMLog.log(
                        Log.WARN,
                        "BaseService",
                        "Request failed, retry ${it.second + 1} time after $delay seconds, error: ${cgi()}, ${it.first}"
                    )
                    Observable.timer(delay, TimeUnit.SECONDS)
                } else {
                    Observable.error<Long>(it.first)
                }
            }
    }
        .onErrorResumeNext(NetworkErrorMapper(cgi, reportError))
        .compose(XmailCgiErrorCheck(reportSuccess, reportError))
}
