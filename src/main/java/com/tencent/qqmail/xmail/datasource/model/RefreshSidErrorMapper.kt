/*
 * Turns a login response into a stream that always fails. If the response carries an account
 * status, the error is a status exception built from it; otherwise it is the throwable given at
 * construction.
 */
package com.tencent.qqmail.xmail.datasource.model

import com.tencent.qqmail.xmail.datasource.net.exception.XMailAccountStatusException
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class RefreshSidErrorMapper(private val throwable: Throwable) : Function<LoginRsp, ObservableSource<LoginRsp>> {
    override fun apply(loginRsp: LoginRsp): ObservableSource<LoginRsp> {
        return loginRsp.acct_status?.let {
            Observable.error(XMailAccountStatusException(it.toInt()))
        } ?: run {
            // With no status in the response, the caller's original error passes through
            // unchanged.
            Observable.error(throwable)
        }
    }
}
