/*
 * Copies credentials, email and the secondary-password flag from a CloseRsp onto the wrapped
 * account and returns that same instance.
 */
package com.tencent.qqmail.xmail.datasource.model

import com.tencent.qqmail.xmail.datasource.net.model.login.CloseRsp
import io.reactivex.functions.Function
import unnamed.Account

internal class RecoverAccountMapper(private val account: WXAccount) : Function<CloseRsp, WXAccount> {
    override fun apply(t: CloseRsp): WXAccount {
        account.pwd = t.pwd
        account.xmailPwdHash = t.ticket_tag
        // Throws NullPointerException when the response has no email, failing the stream.
        account.email = t.email!!
        account.hasSecPwd = t.has_secpwd ?: false
        account.displayName = Account.nameFromEmail(account.email)
        return account
    }
}
