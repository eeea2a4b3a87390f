/*
 * Stateless map step after a direct SMTP login that returns the account unchanged. On the main
 * thread it reports the login detail together with the receive-side password chosen by protocol:
 * 11 picks POP3, 12 IMAP, 13 Exchange and 14 ActiveSync.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.LoginResult
import unnamed.MainThreadHelper

private object DirectSmtpLoginHandler : (LoginResult) -> LoginResult {
    override fun invoke(newAccount: LoginResult): LoginResult {
        MainThreadHelper.runOnMainThread {
            var recPwd = ""
            // Any other protocol value leaves recPwd empty, and the report is still sent.
            when (newAccount.getProtocol()) {
                11 -> {
                    recPwd = newAccount.getProfile().pop3Password
                }
                12 -> {
                    recPwd = newAccount.getProfile().imapPassword
                }
                13 -> {
                    recPwd = newAccount.getProfile().exchangePassword
                }
                14 -> {
                    recPwd = newAccount.getProfile().activeSyncPassword
                }
            }

            VidCgiManager
                .reportDirectLoginDetail(newAccount, recPwd, false, "", null)
                .subscribe({
                    QMLog.log(
                        4,
                        "AgentProtocolViewModel",
                        "directSMTPLogin reportDirectLoginDetail success"
                    )
                }, {
                })
        }

        return newAccount
    }
}
