/*
 * Turns any modify-account response into an Observable that emits true and completes, ignoring the
 * response content.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.net.model.setting.ModAcctRsp

import io.reactivex.Observable
import io.reactivex.ObservableSource

private object ModAccountMapper : (ModAcctRsp) -> ObservableSource<Boolean> {
    override fun invoke(rsp: ModAcctRsp): ObservableSource<Boolean> {
        return Observable.just(true)
    }
}
