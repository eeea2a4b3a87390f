/*
 * Error handler for the grouped direct-login retry. It logs the failure, reports it through
 * ProtocolLoginReporter and restores the default timeouts. For loginFrom values other than 11, 12
 * and 13 it also reports the protocol error with the credentials. It then logs a migrate failure
 * event, tagged 1 for loginFrom 17 and 2 for senior entries or migrate bar types.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.model.AgentConfigData
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.LogEventReporter
import unnamed.ProtocolLoginReporter
import unnamed.TimeoutConfig

internal class RetryLoginFailureHandler(
    private val mail: String,
    private val viewModel: AgentProtocolViewModel,
    private val isProtocolEditPage: Boolean,
    private val wwVid: Long,
    private val password: String,
    private val userName: String,
    private val loginParam: LoginParam
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // 轮询后，仍然失败就错误上报
        QMLog.log(
            4,
            "AgentProtocolViewModel",
            "directLoginWithGroupRetry failed $mail"
        )
        ProtocolLoginReporter.reportFailure(
            viewModel.agentType,
            mail,
            isProtocolEditPage
        )
        TimeoutConfig.readTimeout = 60000
        TimeoutConfig.connectTimeout = 15000

        // Example: loginFrom 12 skips both the error report and the event, while loginFrom 17
        // reports and logs tag 1.
        if (viewModel.loginFrom != 13 &&
            viewModel.loginFrom != 11 &&
            viewModel.loginFrom != 12
        ) {
            VidCgiManager
                .reportProtocolLoginError(
                    wwVid,
                    mail,
                    password, viewModel.loginFrom,
                    userName
                )
            // The 17 check comes first, so a value that also counts as a senior entry is still
            // tagged 1.
            if (viewModel.loginFrom == 17) {
                LogEventReporter.logEvent("Migrate_move_QRcode_login_fail", "1")
            } else if (AgentProtocolViewModel.isSeniorEntry(viewModel.loginFrom) ||
                AgentConfigData.isMigrateBarType(loginParam.bar_type)
            ) {
                LogEventReporter.logEvent("Migrate_move_QRcode_login_fail", "2")
            }
        }
    }
}
