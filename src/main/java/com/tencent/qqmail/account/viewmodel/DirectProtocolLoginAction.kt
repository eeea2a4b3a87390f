/*
 * Side-effect step run after a successful direct protocol login. It records the account, asks
 * MailConfigService to bind the mail to bizmail, reports success through two reporters, and
 * schedules a recent-contacts fetch on the main thread. The LoginResult is returned unchanged, so
 * the chain continues with the same account.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.LoginAccountRecorder
import unnamed.LoginResult
import unnamed.LoginStatsReporter
import unnamed.MailConfigService
import unnamed.MainThreadHelper
import unnamed.ProtocolLoginReporter

private class DirectProtocolLoginAction(
    private val mail: String,
    private val viewModel: AgentProtocolViewModel,
    private val recInfo: HostInfo?,
    private val sendInfo: HostInfo?,
    private val serverType: String,
    private val isProtocolEditPage: Boolean,
    private val source: String?,
    private val taskId: String?,
    private val infoSource: Int
) : (LoginResult) -> LoginResult {
    override fun invoke(mailAccount: LoginResult): LoginResult {
        LoginAccountRecorder.record(mailAccount)
        // The bind result is only logged; code and msg never affect the returned account.
        MailConfigService.instance().setSelfBindDirectEmailToBizmail(mail) { code, msg ->
            QMLog.log(
                4,
                "AgentProtocolViewModel",
                "setSelfBindDirectEmailToBizmail  code:$code msg:$msg"
            )
        }
        ProtocolLoginReporter.reportSuccess(
            viewModel.agentType,
            mail,
            recInfo, sendInfo,
            serverType,
            isProtocolEditPage,
            source,
            mailAccount,
            taskId,
            infoSource
        )
        LoginStatsReporter.reportLogin(
            viewModel.agentType,
            mail,
            recInfo, sendInfo,
            serverType,
            isProtocolEditPage,
            source,
            mailAccount,
            taskId
        )
        // The contacts fetch is fire-and-forget: both subscribe handlers are empty, so its errors
        // are swallowed and invoke does not wait for it.
        MainThreadHelper.runOnMainThread {
            VidCgiManager
                .fetchRecentContacts()
                .subscribe({
                }, {
                })
        }
        return mailAccount
    }
}
