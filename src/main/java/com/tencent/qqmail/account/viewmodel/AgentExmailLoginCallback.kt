/*
 * Bridges a three-string agent login callback into an RxJava emitter. On a zero error code it
 * passes the returned sig and st to VidCgiManager.exmailLogin and forwards that login's result to
 * sub. Any other code fails sub at once. After the follow-up login, sub is completed on success
 * and on error alike.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.model.AgentLoginData
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.foundation.api.callback.ICommonThreeStringCallback
import io.reactivex.ObservableEmitter
import unnamed.LogEventReporter

private class AgentExmailLoginCallback(
    private val couldGidLogin: Boolean,
    private val mail: String,
    private val recInfo: HostInfo?,
    private val sendInfo: HostInfo?,
    private val forbidPcSync: Boolean,
    private val loginParam: LoginParam,
    private val sub: ObservableEmitter<AgentLoginData>
) : ICommonThreeStringCallback {
    override fun onResult(
        errorCode: Int,
        bizuin: String,
        sig: String,
        st: String
    ) {
        QMLog.log(
            4,
            "AgentProtocolViewModel",
            "errorCode=$errorCode couldGidLogin=$couldGidLogin"
        )
        // Any nonzero code ends the stream here, so sig and st are only used when errorCode is 0.
        if (errorCode != 0) {
            sub.onError(RuntimeException("agent login failed, errorCode=$errorCode"))
            return
        }

        VidCgiManager
            .exmailLogin(
                mail,
                null, recInfo, sendInfo, forbidPcSync, sig, st,
                couldGidLogin = couldGidLogin, loginParam = loginParam
            )
            .subscribe({
                // The match-success event is logged only for gid-capable logins, and before the
                // result is emitted.
                if (couldGidLogin) {
                    LogEventReporter.logEvent(
                        "MailCollection_MailTab_login_txmail_match_success",
                        mail
                    )
                }
                sub.onNext(it)
                sub.onComplete()
            }, {
                sub.onError(it)
                sub.onComplete()
            })
    }
}
