/*
 * Requests a fresh password for a WeChat-linked account by sending its stored auth code through
 * the login service's account register call, as an Rx stream. WXNetDataSource passes the same
 * account to XMailNetDataSource, so it also has the contact and account-close calls. The request
 * is built lazily, and the response passes through unchanged to the subscriber. Success and
 * failure are only logged here, except for one error code that also updates the account's password
 * state.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log

import com.tencent.qqmail.model.mail.PasswordErrHandler
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.model.WXAccount
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import io.reactivex.Observable

class WXNetDataSource(private val wxAccount: WXAccount) : XMailNetDataSource(wxAccount) {
    fun refreshWxPwd(): Observable<LoginRsp> {
        QMLog.log(Log.INFO, "WXNetDataSource", "refreshWxPwd")
        // defer builds the request on each subscription, so a retried or re-subscribed stream
        // reads the auth code and vid stored at that moment.
        return Observable.defer<LoginReq> {
            // With an empty auth code no network call is made; the stream fails at once with
            // XMailLoginException(-3).
            if (wxAccount.authCode.isEmpty()) {
                QMLog.log(Log.INFO, "WXNetDataSource", "refreshWxPwd code empty")
                return@defer Observable.error<LoginReq>(XMailLoginException(-3))
            }
            Observable.just(LoginReq().apply {
                base = NetDataSource.baseReq
                func = LoginFunc.EM_APPLOGINFUNCTYPE_UIN_WX_GET_PWD.value
                code = wxAccount.authCode
                // falls back to 10000 while no vid is known
                vid = if (VidAccount.vid == 0L) 10000L else VidAccount.vid
            })
        }
            .flatMap {
                loginService.accountRegister(it)
            }.doOnNext {
                it.pwd?.length
                QMLog.log(Log.INFO, "WXNetDataSource", "refreshWxPwd success ${account.vid}")
            }.doOnError { error ->
                // -5012: the stored password was rejected
                if (error is XMailCgiException && error.errCode == -5012) {
                    QMLog.log(Log.ERROR, "WXNetDataSource", "refreshWxPwd pwd error ${account.vid}")
                    // This records the bad-password state for the account and shows the error;
                    // doOnError does not consume the error, so it still reaches the subscriber.
                    PasswordErrHandler.saveStateAndShowErr(wxAccount.toAccount(), -1)
                }
                // Logged for every error, including the -5012 case handled above.
                QMLog.log(Log.ERROR, "WXNetDataSource", "refresh refreshWxPwd error")
            }
    }

    companion object
}
