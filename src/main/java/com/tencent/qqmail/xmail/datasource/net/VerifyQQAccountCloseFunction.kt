/*
 * Adapts a CloseReq into the login service's appClose call and returns that response stream
 * unchanged, the same call CheckQQMBCloseFunction makes.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.net.model.login.CloseReq
import com.tencent.qqmail.xmail.datasource.net.model.login.CloseRsp
import io.reactivex.ObservableSource

private class VerifyQQAccountCloseFunction(private val source: QQNetDataSource) :
    (CloseReq) -> ObservableSource<out CloseRsp> {
    override fun invoke(it: CloseReq): ObservableSource<out CloseRsp> {
        return source.loginService.appClose(it)
    }
}
