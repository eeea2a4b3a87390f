/*
 * Turns any add-account response into an Observable that emits true and completes, without reading
 * any response field.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.net.model.setting.AddAcctRsp

import io.reactivex.Observable
import io.reactivex.ObservableSource

private object AddAccountMapper : (AddAcctRsp) -> ObservableSource<Boolean> {
    override fun invoke(rsp: AddAcctRsp): ObservableSource<Boolean> {
        return Observable.just(true)
    }
}
