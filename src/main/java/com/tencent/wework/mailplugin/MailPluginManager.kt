package com.tencent.wework.mailplugin

import android.util.Log

import com.google.gson.JsonObject
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import unnamed.Account
import unnamed.AccountManager2
import unnamed.LoginEventResult
import unnamed.LoginInfoHolder
import unnamed.QQMailAccount

/**
 * Signs the host's mail plug-in in to a mailbox (cgi-bin/plugin_login): the server hands back the
 * mailbox's account on the mail server (uin, password), which is kept in the accounts table, new
 * or updated. Without a password the host must hold the mailbox for the user: an agent mailbox
 * (signed in by the agent server, the auth hand-off or a report) when agentMailbox is set, else
 * the user's own mail.
 */
object MailPluginManager {
    private const val TAG = "MailPluginManager"

    @JvmField
    val instance: MailPluginManager = this

    fun interface LoginResultListener {
        fun onResult(result: LoginEventResult)
    }

    /** The end of a verify: 0 or the server's code, with its message. */
    class VerifyResult(@JvmField val code: Int, @JvmField val msg: String)

    fun interface VerifyResultListener {
        fun onResult(result: VerifyResult)
    }

    /** The listener hears ret 0, or the server's code with its message as tips. */
    fun loginMail(mail: String, agentMailbox: Boolean, syncMail: Boolean, loginParam: LoginParam?, listener: LoginResultListener) {
        pluginLogin(mail, null, agentMailbox, syncMail, loginParam, listener)
    }

    fun loginBizMail(mail: String, agentMailbox: Boolean, syncMail: Boolean, loginParam: LoginParam?, listener: LoginResultListener) =
        loginMail(mail, agentMailbox, syncMail, loginParam, listener)

    fun verifyLogin(alias: String, agentMailbox: Boolean, syncMail: Boolean, loginParam: LoginParam?, listener: VerifyResultListener) =
        loginMail(alias, agentMailbox, syncMail, loginParam) { listener.onResult(VerifyResult(it.ret, it.tips.orEmpty())) }

    /** Signs in with the mailbox's own password. */
    fun login(email: String, password: String, listener: LoginResultListener) {
        pluginLogin(email, password, false, false, null, listener)
    }

    private fun pluginLogin(
        mail: String,
        password: String?,
        agentMailbox: Boolean,
        syncMail: Boolean,
        loginParam: LoginParam?,
        listener: LoginResultListener
    ) {
        val params = VidCgiManager.form(
            "email" to mail, "pwd" to if (password == null) "" else VidCgiManager.encrypt(password),
            "agent" to if (agentMailbox) 1 else 0, "sync" to if (syncMail) 1 else 0, "login_from" to loginParam?.from
        )
        VidCgiManager.cgi("plugin_login", params).subscribe({ body ->
            keep(body)
            listener.onResult(LoginEventResult().apply { ret = 0; tips = "" })
        }, { e ->
            QMLog.log(Log.WARN, TAG, "plugin login $mail failed $e")
            listener.onResult(LoginEventResult().apply {
                ret = if (e is QMNetworkError && e.code != 0) e.code else -1
                tips = e.message.orEmpty()
            })
        })
    }

    /** The mailbox's account on the mail server, as a new row or over the row of its address. */
    private fun keep(body: JsonObject) {
        val email = body.get("email").asString
        val uin = body.get("uin").asLong
        val pwd = body.get("pwd").asString
        val tag = body.get("ticket_tag")?.asString
        val manager = AccountManager2.shared()
        val existing = manager.getAccountList().firstOrNull { email.equals(it.email, ignoreCase = true) }
        if (existing != null) {
            manager.updateXmailUin(existing.id, uin)
            manager.updateXmailPwd(existing.id, pwd, tag)
            return
        }
        manager.addAccount(QQMailAccount().apply {
            this.email = email
            name = body.get("name")?.asString ?: Account.nameFromEmail(email)
            accountType = Account.TYPE_BIZ
            xmailUin = uin
            xmailPwd = pwd
            vid = LoginInfoHolder.getInstance().getVid()
        })
    }
}
