package com.tencent.qqmail.account

import android.util.Log

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.qqmail.account.model.AgentConfigData
import com.tencent.qqmail.account.model.AgentLoginData
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData
import com.tencent.qqmail.account.model.CorpManageInfo
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.NoticeDomain
import com.tencent.qqmail.account.model.QQMailAuthData
import com.tencent.qqmail.account.model.VidBaseReq
import com.tencent.qqmail.utilities.GsonUtil
import com.tencent.qqmail.utilities.encryptionalgorithm.RsaEncryption
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequest
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequestHelper
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkResponse
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.api.callback.ICommonResultCallback
import com.tencent.wework.foundation.model.pb.MailCgi
import com.tencent.weworklocal.foundation.callback.ICommonPbDataCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.net.URLEncoder
import unnamed.LoginInfoHolder
import unnamed.LoginResult
import unnamed.MailOAuthCallback
import unnamed.OAuthToken
import unnamed.UrlConfig

/**
 * The host app's mail CGIs, on the mail server the app's base-URL setting names
 * (UrlConfig.getBaseUrl): each call first fetches a one-time client security token (cst,
 * cgi-bin/app_get_cst, by the device's vid and password as cookies), then posts its form to
 * cgi-bin/<name> with that cst, the vid and the device id (SendCstRequest, SendCstParamsRequest).
 * Every answer is {"head": {"ret", "msg"}, "body": {...}}; a ret other than 0 is the CGI's error.
 */
object VidCgiManager {
    private const val TAG = "VidCgiManager"

    @JvmField
    val instance: VidCgiManager = this

    /**
     * Asks how the address signs in: recv_type 1 the agent server, 2 a client protocol with the
     * servers to try, any other value the manual server form. recInfo / sendInfo are servers the
     * user typed, sent for the server to put first.
     */
    fun checkLoginType(
        recInfo: HostInfo?,
        sendInfo: HostInfo?,
        email: String,
        password: String,
        fromOldPlugin: Boolean,
        isProtocolEditPage: Boolean,
        loginFrom: Int
    ): Observable<AgentLoginTypeCheckBodyData> = Observable.create { emitter ->
        val params = form(
            "email" to email, "recv_info" to hostJson(recInfo), "send_info" to hostJson(sendInfo),
            "from_old_plugin" to flag(fromOldPlugin), "protocol_edit" to flag(isProtocolEditPage), "login_from" to loginFrom
        )
        QMLog.log(Log.INFO, TAG, "checkLoginType $email from $loginFrom, password given ${password.isNotEmpty()}")
        sendWithCst("agent_check_login_type", params, PbDataCallback(CheckLoginTypeCallback(emitter)))
    }

    /**
     * Signs the mailbox in on the agent server, with the first credential given: the partner
     * login's auth code (isQQSSOLogin, in password), sig and st, a ticket or a2 (ticket), else the
     * password.
     */
    fun agentLogin(
        mail: String,
        password: String?,
        recInfo: HostInfo?,
        sendInfo: HostInfo?,
        fromOldPlugin: Boolean,
        sig: String?,
        st: String?,
        ticket: String,
        isQQSSOLogin: Boolean = false,
        loginParam: LoginParam
    ): Observable<AgentLoginData> = postAgentLogin(
        mail, password, recInfo, sendInfo, sig, st, loginParam,
        "ticket" to ticket, "from_old_plugin" to flag(fromOldPlugin), "is_qq_sso" to flag(isQQSSOLogin)
    )

    /** The agent login of a mailbox whose domain signs in by group id, with its sig and st. */
    fun exmailLogin(
        mail: String,
        password: String?,
        recInfo: HostInfo?,
        sendInfo: HostInfo?,
        forbidPcSync: Boolean,
        sig: String,
        st: String,
        couldGidLogin: Boolean,
        loginParam: LoginParam
    ): Observable<AgentLoginData> = postAgentLogin(
        mail, password, recInfo, sendInfo, sig, st, loginParam,
        "forbid_pc_sync" to flag(forbidPcSync), "could_gid_login" to flag(couldGidLogin)
    )

    /** The agent screen's config and tips; a transfer domain asks for its moving bar. */
    fun getConfigAndTips(transferDomain: String?): Observable<AgentConfigData> =
        cgi("agent_get_config", form("transfer_domain" to transferDomain)).map {
            GsonUtil.getGson().fromJson(it, AgentConfigData::class.java)
        }

    /** The address to prefill for what the user typed, and whether its domain logs in by group id. */
    fun getPrefillAlias(mail: String): Observable<Pair<String, Boolean>> =
        cgi("agent_get_prefill_alias", form("email" to mail)).map {
            Pair(it.get("alias")?.asString ?: mail, it.get("login_by_gid")?.asBoolean ?: false)
        }

    /** Marks the agent screen entered. */
    fun reportEnterTab(): Observable<Boolean> = cgiByVid("report_enter_tab").map { true }

    /** Stores the agent config's interface status on the server. */
    fun updateInterfaceStatus(status: String): Observable<Boolean> =
        cgi("agent_update_interface_status", form("status" to status)).map { true }

    /** Marks an agent login done. */
    fun reportAgentLogin(): Observable<Boolean> = cgiByVid("report_agent_login").map { true }

    /** Reports a mailbox signed in for an agent source, with its servers; emits the account. */
    fun reportAgentLogin(account: LoginResult, pwdOrToken: String, refreshToken: String): Observable<LoginResult> =
        reportMailLogin("report_agent_login", account, pwdOrToken, false, refreshToken, null)

    /** Reports a mailbox signed in to check the server settings (login source 11). */
    fun reportVerifyServerLogin(account: LoginResult, pwdOrToken: String, refreshToken: String): Observable<LoginResult> =
        reportMailLogin("report_verify_server_login", account, pwdOrToken, false, refreshToken, null)

    /** Reports a mailbox signed in over its own protocol, with its servers and password; emits the account. */
    fun reportDirectLoginDetail(
        account: LoginResult,
        pwdOrToken: String,
        forbidPcSync: Boolean,
        refreshToken: String,
        loginParam: LoginParam?
    ): Observable<LoginResult> = reportMailLogin("report_login", account, pwdOrToken, forbidPcSync, refreshToken, loginParam)

    fun reportLogin(account: LoginResult, pwdOrToken: String, forbidPcSync: Boolean, refreshToken: String, loginParam: LoginParam?) =
        reportDirectLoginDetail(account, pwdOrToken, forbidPcSync, refreshToken, loginParam)

    /** Reports, at once, a mailbox whose grouped sign-in failed on every server. */
    fun reportProtocolLoginError(wwVid: Long, mail: String, password: String, loginFrom: Int, userName: String) {
        cgi(
            "report_protocol_login_error",
            form("wwvid" to wwVid, "email" to mail, "pwd" to encrypt(password), "login_from" to loginFrom, "username" to userName)
        ).subscribe({ }, { QMLog.log(Log.WARN, TAG, "report_protocol_login_error failed $it") })
    }

    /** Turns the user to the host app's own mail (for the trial mail); emits 0. */
    fun useWeworkMail(): Observable<Int> = cgiByVid("agent_use_wework_mail").map { 0 }

    /** The recent contacts of the user's mailboxes. */
    fun fetchRecentContacts(): Observable<List<String>> = cgiByVid("agent_get_recent_contacts").map { body ->
        body.getAsJsonArray("contacts")?.map { it.asString } ?: emptyList()
    }

    /** Syncs the desktop client's mail status: the user's mailboxes the server holds. */
    val syncPcStatus: Observable<List<String>>
        get() = cgiByVid("app_get_mail_info").map { body ->
            body.getAsJsonArray("mailboxes")?.map { it.asString } ?: emptyList()
        }

    /**
     * The mail service's auth hand-off: the mailbox's kind and, for a protocol mailbox, its servers
     * and password.
     */
    fun getQQMailAuthData(alias: String, email: String): Observable<QQMailAuthData> = Observable.create { emitter ->
        sendWithCst("qqmail_get_auth_data", form("alias" to alias, "email" to email),
            OAuthDataCallback(LocalMailOAuthCallback(emitter, alias)))
    }

    /**
     * The mail service's auth code for the partner login's access token: (0, code), (1, token for
     * the second password), 2 closed, 3 closing, 4 no such account.
     */
    fun requestQQMailAuthCode(token: String): Observable<Pair<Int, String>> =
        cgi("qqmail_get_auth_code", form("access_token" to token)).map(::authCode)

    fun getQQMailAuthCode(token: String) = requestQQMailAuthCode(token)

    /** The auth code for the second password (its MD5) of a code-1 answer; a wrong one answers 1 again. */
    fun getQQMailAuthCodeBySecondPwd(code: String, secondPwdMd5: String): Observable<Pair<Int, String>> =
        cgi("qqmail_get_auth_code_by_second_pwd", form("code" to code, "second_pwd_md5" to secondPwdMd5)).map(::authCode)

    fun requestAuthCodeBySecondPwd(code: String, secondPwdMd5: String) = getQQMailAuthCodeBySecondPwd(code, secondPwdMd5)

    /** A new Microsoft access token for the refresh token. */
    fun refreshMsAccessCode(refreshToken: String): Observable<OAuthToken> = Observable.create { emitter ->
        sendWithCst("ms_refresh_access_code", form("refresh_token" to encrypt(refreshToken)),
            PbDataCallback(MsRefreshAccessCodeCallback(emitter)))
    }

    /** The device's credentials as cookies: its vid and password. */
    fun attachCookies(request: QMNetworkRequest) {
        request.setCookie("xm_vid", VidAccount.vid.toString())
        request.setCookie("xm_vpwd", VidAccount.xmailPwd.orEmpty())
    }

    /** Posts the form (values encoded) to cgi-bin/<cgiName> once a cst came; emits the answer's body. */
    internal fun cgi(cgiName: String, params: String): Observable<JsonObject> = Observable.create { emitter ->
        sendWithCst(cgiName, params, BodyCallback(emitter))
    }

    /** The form body of the pairs, each value URL-encoded ("" for null). */
    internal fun form(vararg pairs: Pair<String, Any?>): String =
        pairs.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value?.toString() ?: "", "UTF-8") }

    /** The text RSA-encrypted for the server, "" for null. */
    internal fun encrypt(text: String?): String = RsaEncryption.encryptInBlock(text ?: "")

    private fun postAgentLogin(
        mail: String,
        password: String?,
        recInfo: HostInfo?,
        sendInfo: HostInfo?,
        sig: String?,
        st: String?,
        loginParam: LoginParam,
        vararg extra: Pair<String, Any?>
    ): Observable<AgentLoginData> {
        val params = form(
            "email" to mail, "pwd" to encrypt(password), "recv_info" to hostJson(recInfo), "send_info" to hostJson(sendInfo),
            "sig" to sig, "st" to st, "login_from" to loginParam.from, "bar_type" to loginParam.bar_type, *extra
        )
        return cgi("agent_login", params).map { GsonUtil.getGson().fromJson(it, AgentLoginData::class.java) }
    }

    private fun reportMailLogin(
        cgiName: String,
        account: LoginResult,
        pwdOrToken: String,
        forbidPcSync: Boolean,
        refreshToken: String,
        loginParam: LoginParam?
    ): Observable<LoginResult> {
        val params = form(
            "email" to account.email, "protocol" to account.getProtocol(),
            "recv_info" to hostJson(HostInfo.recvInfoFromProfile(account.profile)),
            "send_info" to hostJson(HostInfo.sendInfoFromProfile(account.profile)),
            "pwd" to encrypt(pwdOrToken), "refresh_token" to encrypt(refreshToken), "forbid_pc_sync" to flag(forbidPcSync),
            "login_from" to loginParam?.from, "bar_type" to loginParam?.bar_type
        )
        return cgi(cgiName, params).map { account }
    }

    private fun cgiByVid(cgiName: String): Observable<JsonObject> = Observable.create { emitter ->
        requestCst(SendCstRequest(cgiName, BodyCallback(emitter), LoginInfoHolder.getInstance().getVid()))
    }

    private fun sendWithCst(cgiName: String, params: String, callback: QMNetworkCallback) {
        requestCst(SendCstParamsRequest(cgiName, params, callback, VidBaseReq()))
    }

    /** Fetches a one-time cst for the device's vid; the callback hears (0, cst) or (ret, null). */
    private fun requestCst(callback: ICommonResultCallback) {
        val request = QMNetworkRequest(
            UrlConfig.getBaseUrl(true) + "/cgi-bin/app_get_cst", QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST
        )
        request.setBody(form("wwvid" to LoginInfoHolder.getInstance().getVid(), "deviceid" to WwUtil.getDeviceId()))
        attachCookies(request)
        request.callback = EnvelopeCallback { ret, msg, body ->
            if (ret != 0) QMLog.log(Log.WARN, TAG, "get cst failed $ret $msg")
            callback.onResult(ret, body?.get("cst")?.asString)
        }
        QMNetworkRequestHelper.submit(request)
    }

    private fun authCode(body: JsonObject): Pair<Int, String> =
        Pair(body.get("code")?.asInt ?: -1, body.get("auth_code")?.asString.orEmpty())

    private fun hostJson(info: HostInfo?): String? = info?.let {
        JsonObject().apply {
            addProperty("host", it.host)
            addProperty("mailtype", it.mailtype)
            addProperty("port", it.port)
            addProperty("ssl", it.ssl)
            addProperty("username", it.username)
        }.toString()
    }

    private fun flag(value: Boolean) = if (value) 1 else 0

    /** Reads the answer's envelope: (ret, msg, body), a failed call as (its code or -1, its text, null). */
    private open class EnvelopeCallback(private val onAnswer: (Int, String, JsonObject?) -> Unit) : QMNetworkCallback() {
        override fun handleSuccess(request: QMNetworkRequest, response: QMNetworkResponse) {
            val json = try {
                JsonParser.parseString(response.rawBody).asJsonObject
            } catch (e: RuntimeException) {
                null
            }
            val head = json?.getAsJsonObject("head")
            if (head == null) {
                onAnswer(-998, "not an answer: ${response.rawBody.take(100)}", null)
            } else {
                onAnswer(head.get("ret")?.asInt ?: -998, head.get("msg")?.asString.orEmpty(), json.getAsJsonObject("body"))
            }
        }

        override fun handleError(request: QMNetworkRequest?, response: QMNetworkResponse?, error: QMNetworkError) {
            onAnswer(if (error.code == 0) -1 else error.code, error.desp, null)
        }
    }

    /** The body to the emitter; a ret other than 0 as QMCGIError, a failed call as its error. */
    private class BodyCallback(private val emitter: ObservableEmitter<JsonObject>) : QMNetworkCallback() {
        private val envelope = EnvelopeCallback { ret, msg, body ->
            if (ret == 0) {
                emitter.onNext(body ?: JsonObject())
                emitter.onComplete()
            } else {
                emitter.tryOnError(QMCGIError(ret, msg))
            }
        }

        override fun handleSuccess(request: QMNetworkRequest, response: QMNetworkResponse) =
            envelope.handleSuccess(request, response)

        override fun handleError(request: QMNetworkRequest?, response: QMNetworkResponse?, error: QMNetworkError) {
            emitter.tryOnError(error)
        }
    }

    /** The answer to a callback of the host's kind: (ret, msg, the body's JSON bytes). */
    private class PbDataCallback(callback: ICommonPbDataCallback) : EnvelopeCallback({ ret, msg, body ->
        callback.onResult(ret, msg, body?.toString()?.toByteArray(Charsets.UTF_8))
    })

    /** The auth hand-off's body as the host's LocalMailOAuthRsp. */
    private class OAuthDataCallback(callback: MailOAuthCallback) : EnvelopeCallback({ ret, msg, body ->
        callback.onResult(if (ret == 0 && body != null) oauthRsp(body) else null, ret, msg)
    })

    private fun oauthRsp(body: JsonObject): MailCgi.LocalMailOAuthRsp = MailCgi.LocalMailOAuthRsp().apply {
        emailType = body.get("email_type")?.asInt ?: 0
        errorCode = body.get("error_code")?.asInt ?: 0
        body.getAsJsonObject("client_sync")?.let { sync ->
            clientSync.Pwd = sync.get("pwd")?.asString.orEmpty().toByteArray(Charsets.UTF_8)
            clientSync.recvInfo = mailProtocol(sync.getAsJsonObject("recv_info"))
            clientSync.sendInfo = mailProtocol(sync.getAsJsonObject("send_info"))
        }
    }

    private fun mailProtocol(json: JsonObject?): MailCgi.MailProtocol? = json?.let {
        MailCgi.MailProtocol().apply {
            host = it.get("host")?.asString.orEmpty()
            port = it.get("port")?.asInt ?: 0
            mailType = it.get("mailtype")?.asInt ?: 0
            ssl = (it.get("ssl")?.asInt ?: 0) == 1
            userName = it.get("username")?.asString.orEmpty()
        }
    }

    // The admin manage page (week report, notice to all members).

    /** Marks the week report read. */
    fun setReadWeekly(): Observable<Boolean> = cgiByVid("manage_set_read_weekly").map { true }

    /** The corp's manage data; the first of the pair tells a cached answer (never, here). */
    fun getManageCorpInfo(): Observable<Pair<Boolean, CorpManageInfo?>?> = cgiByVid("manage_get_corp_info").map { body ->
        Pair(false, GsonUtil.getGson().fromJson(body, CorpManageInfo::class.java))
    }

    /** The domains notices to all members can go out on. */
    fun getNoticeDomains(): Observable<List<NoticeDomain>> = cgiByVid("manage_get_notice_domains").map { body ->
        body.getAsJsonArray("domains")?.map { GsonUtil.getGson().fromJson(it, NoticeDomain::class.java) }.orEmpty()
    }

    /** Turns notices to all members on (on the domains given) or off. */
    fun openNoticeSync(open: Boolean, domainIds: List<String>): Observable<Boolean> =
        cgi("manage_open_notice", form("open" to flag(open), "domains" to domainIds.joinToString(","))).map { true }

    /** A host mail CGI of the account-security part, for the Java managers: its answer's body. */
    @JvmStatic
    fun securityCgi(cgiName: String, params: Map<String, Any?>): Observable<JsonObject> =
        cgi(cgiName, form(*params.toList().toTypedArray()))
}
