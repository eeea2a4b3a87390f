/*
 * Continues the chain after a protocol direct login. It binds the logged-in email to biz mail,
 * reports a loading-success event, then opens the mail tab for that email. The bind callback only
 * logs its code and message, and the returned observable does not depend on it.
 */
package com.tencent.qqmail.account.viewmodel

import android.util.Log
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.utilities.log.QMLog
import io.reactivex.ObservableSource
import unnamed.BizMailManager
import unnamed.LogEventReporter
import unnamed.LoginResult

internal class DirectLoginMailTabOpener(private val agentProtocolViewModel: AgentProtocolViewModel, private val loginParam: LoginParam) :
    (LoginResult) -> ObservableSource<out Int> {
    override fun invoke(it: LoginResult): ObservableSource<out Int> {
        BizMailManager.getInstance().setSelfBindDirectEmailToBizmail(it.email) { code, msg ->
            QMLog.log(
                Log.INFO,
                "AgentProtocolViewModel",
                "setSelfBindDirectEmailToBizmail  code:$code msg:$msg"
            )
        }
        LogEventReporter.report("MailTab_mailappquickAuthorize_loading_success",it.email)
        return agentProtocolViewModel.openMailTabLogin(loginParam, it.email)
    }
}
