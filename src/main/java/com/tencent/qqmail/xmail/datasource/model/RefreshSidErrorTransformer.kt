/*
 * Flat-maps every login response from upstream through RefreshSidErrorMapper, so each one becomes
 * an error built from that response or from the stored throwable.
 */
package com.tencent.qqmail.xmail.datasource.model

import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class RefreshSidErrorTransformer(private val throwable: Throwable) : ObservableTransformer<LoginRsp, LoginRsp> {
    override fun apply(upstream: Observable<LoginRsp>): ObservableSource<LoginRsp> {
        return upstream.flatMap(RefreshSidErrorMapper(throwable))
    }
}
