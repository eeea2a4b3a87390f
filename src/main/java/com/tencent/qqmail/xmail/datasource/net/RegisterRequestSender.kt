/*
 * Sends a built RegisterReq through the data source's loginService appRegister call and returns
 * that response stream as is. Its input type is what RegisterRequestBuilder produces, and its
 * output type is what RegisterResponseMapper consumes.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterReq
import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterRsp

import io.reactivex.ObservableSource

private class RegisterRequestSender(
    val source: VidNetDataSource
) : (RegisterReq) -> ObservableSource<RegisterRsp> {
    override fun invoke(appRegisterReq: RegisterReq): ObservableSource<RegisterRsp> {
        return source.loginService.appRegister(appRegisterReq)
    }
}
