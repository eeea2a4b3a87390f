/*
 * Turns any delete-account response into an Observable that emits true and completes, without
 * reading the response.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.net.model.setting.DelAcctRsp

import io.reactivex.Observable
import io.reactivex.ObservableSource

private object DelAccountMapper : (DelAcctRsp) -> ObservableSource<Boolean> {
    override fun invoke(rsp: DelAcctRsp): ObservableSource<Boolean> {
        return Observable.just(true)
    }
}
