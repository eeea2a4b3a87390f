/*
 * Runs the login flows behind the agent-protocol screens for one account and publishes their state
 * through LiveData. Protocol logins collect server candidates, sort them into groups by mailtype,
 * and chain Rx observables so that each group is tried only after everything before it has failed.
 * Agent logins go through a server call and then sign the mail plugin into the address that call
 * returns. The group-retry, agent, auth-schema and re-verify logins all start with
 * getLoginTypeIfNeeded, which logs in the default mailbox for mail-tab sources. agentType and
 * loginFrom, set by setLoginInfo, decide which sources are preferred, which reports are sent and
 * what happens after login, so setLoginInfo should run before any login call.
 */
package com.tencent.qqmail.account.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.activity.LoginAgentProtocolActivity
import com.tencent.qqmail.account.activity.ProtocolEditActivity
import com.tencent.qqmail.account.fragment.AgentProtocolGuideFragment
import com.tencent.qqmail.account.helper.OldPluginHelper
import com.tencent.qqmail.account.model.AgentConfigData
import com.tencent.qqmail.account.model.AgentLoginData
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.model.mail.UnSupportException
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.protocol.MailUtil
import com.tencent.qqmail.utilities.GsonUtil
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError
import com.tencent.qqmail.utilities.ui.TipsHelper
import com.tencent.wework.common.utils.StringUtil
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.web.JsWebLauncher
import com.tencent.wework.foundation.api.callback.ICommonStringCallback
import com.tencent.wework.foundation.model.pb.MailConfig
import com.tencent.wework.mailplugin.MailPluginManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.HashSet
import unnamed.AccountManager2
import unnamed.ActivityStack
import unnamed.AgentLoginReporter
import unnamed.DebugSwitch
import unnamed.DefaultAccountHelper
import unnamed.DialogHelper
import unnamed.FeatureSwitch
import unnamed.LogEventReporter
import unnamed.LoginCallbackHolder
import unnamed.LoginManager
import unnamed.LoginResult
import unnamed.MailAddressUtil
import unnamed.MailDomainHelper
import unnamed.MailTypeChecker
import unnamed.MainThreadHelper
import unnamed.NotificationSwitch
import unnamed.ProviderFactory
import unnamed.QqMailAuthSchema
import unnamed.SchedulerProvider
import unnamed.R
import unnamed.TicketService
import unnamed.TimeoutConfig
import unnamed.UserInfoProvider
import unnamed.WebLauncher
import unnamed.WhiteListChecker

/**
 * accountId is used to read the inbox mail cache in refreshConfigAndTips and to clear bar data in
 * doSomethingAfterLoginSucc; the account actually logging in is passed to each method separately.
 */
class AgentProtocolViewModel(private val app: Application, val accountId: Int) : AndroidViewModel(app) {
    companion object {
        /**
         * True for either migrate range: sources 7–9 or 16–18.
         */
        fun isAnyMigrateFrom(from: Int): Boolean {
            return isMigrateFrom(from) || isMemberMigrateFrom(from)
        }

        @JvmStatic
        fun isOpenMailTabLogin(from: Int): Boolean {
            // Sources 20–22. For these, getLoginTypeIfNeeded logs in the default mailbox before
            // any login, and doSomethingAfterLoginSucc notifies the login callback holder instead
            // of closing the login pages.
            return from == 21 || from == 20 || from == 22
        }

        @JvmStatic
        fun isMigrateFrom(from: Int): Boolean {
            // Sources 7–9. directLoginWithGroupRetry marks the login as a migrate login when
            // loginFrom is one of these.
            return from == 7 || from == 8 || from == 9
        }

        fun isMemberMigrateFrom(from: Int): Boolean {
            // Sources 16–18.
            return from == 16 || from == 17 || from == 18
        }

        @JvmStatic
        fun isSkipLocalFillFrom(from: Int): Boolean {
            // Sources 11 and 12. On the protocol edit page, getDistinctLoginList adds no
            // local-fill candidates for these sources.
            return from == 12 || from == 11
        }

        /** The migrate sources (7–9). */
        @JvmStatic
        fun isSeniorEntry(from: Int): Boolean = isMigrateFrom(from)

        /** Any migrate source, whose protocol login is reported as an agent login. */
        @JvmStatic
        fun isAgentFrom(from: Int): Boolean = isAnyMigrateFrom(from)
    }

    /** Makes the view model for an account, for ViewModelProvider. */
    class Factory(private val app: Application, private val accountId: Int) : ViewModelProvider.Factory {
        /**
         * Always builds an AgentProtocolViewModel whatever modelClass asks for, so callers must
         * request this class or the unchecked cast fails where the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AgentProtocolViewModel(app, accountId) as T
    }

    /**
     * Posted from the io thread in refreshConfigAndTips, so observers get cached and fresh configs
     * as separate updates.
     */
    val agentConfigLiveData: MutableLiveData<AgentConfigData> by lazy { MutableLiveData<AgentConfigData>() }
    /**
     * Gets the recent inbox list only when the config's cover_page is 0 and the cache holds at
     * least one mail.
     */
    val mailListLiveData: MutableLiveData<ArrayList<Mail>> by lazy { MutableLiveData<ArrayList<Mail>>() }
    val userWecomLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    // 特殊域名公共配置列表
    val gidDomains: MutableSet<String> by lazy { HashSet<String>() }

    /**
     * Private preferences file that holds the config JSON under the key "config_and_tip_" plus the
     * vid at index 0. refreshConfigAndTips and updateInterfaceStatus share that key.
     */
    private val sp by lazy { app.getSharedPreferences("agent_protocol", Context.MODE_PRIVATE) }

    // 1 表示老插件接入
    var agentType: Int = 0
        private set

    /**
     * -1 falls in none of the source ranges above and is the default used to build a LoginParam
     * when a caller passes none.
     */
    var loginFrom: Int = -1
        private set

    var lastEmail: String = ""
    var lastPassword: String = ""

    /**
     * 设置数据
     * @param agentType 接入类型
     * @param from 登录来源
     */
    fun setLoginInfo(agentType: Int, from: Int = -1) {
        this.agentType = agentType
        this.loginFrom = from
    }

    fun setAgentTypeAndFrom(agentType: Int, from: Int = -1) = setLoginInfo(agentType, from)

    @SuppressLint("CheckResult")
    fun reportEnterTab() {
        if (!FeatureSwitch.isEnabled()) {
            return
        }
        // The subscription is not kept, which is why CheckResult is suppressed. Both outcomes are
        // only logged.
        VidCgiManager.reportEnterTab()
            .subscribe({
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "reportEnterTab $it")
            }, {
                QMLog.log(Log.ERROR, "AgentProtocolViewModel", "reportEnterTab error $it")
            })
    }

    // 更新缓存中的接口状态并上报
    fun updateInterfaceStatus(status: String): Observable<Boolean> {
        // The cached config is rewritten before the server call and whatever that call's result,
        // so the cache can show a status the server never accepted.
        val configStr = sp.getString("config_and_tip_" + AccountManager2.shared().getVid(0), "")
        if (!TextUtils.isEmpty(configStr)) {
            val config = GsonUtil.fromJson(configStr!!, AgentConfigData::class.java)
            config?.interface_msg?.interface_status = status
            // Writes back only if the cached JSON parsed. An empty or unparsable cache is left as
            // it is and the status is still sent.
            if (config != null)
            sp.edit().putString("config_and_tip_" + AccountManager2.shared().getVid(0), GsonUtil.toJson(config)).apply()
        }
        return VidCgiManager.updateInterfaceStatus(status)
    }

    /**
     * 特殊域名密码错误时，提示相关的帮助信息
     */
    fun showWrongPasswordDialog(fragment: AgentProtocolGuideFragment, mail: String) {
        // The cancel button has no listener. Only the confirm button reports the event with the
        // address and opens a help page.
        DialogHelper.showConfirmDialog(fragment.requireContext(), "", WwUtil.getString(R.string.agentPasswordWrongTip),
            WwUtil.getString(R.string.dialogCancel), WwUtil.getString(R.string.dialogKnowHow), null,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                LogEventReporter.reportWithValue("MailCollection_MailTab_login_specialdomain_pwd_wrong_knowhow", mail)
                // A single fixed domain suffix gets its own help page, and every other address
                // gets the second page.
                if (mail.endsWith("yahoo.com")) {
                    val params = JsWebLauncher.LaunchParams()
                    params.url = StringUtil.formatUrl("https://mail-help.example/app/app_register_help/yahoo_login_help.html")
                    WebLauncher.open(fragment.requireContext(), params, -1, false)
                } else {
                    val params = JsWebLauncher.LaunchParams()
                    params.url = StringUtil.formatUrl("https://mail-help.example/app/app_register_help/outlook_login_help.html")
                    WebLauncher.open(fragment.requireContext(), params, -1, false)
                }
            })
    }

    fun directLoginWithGroupRetry(
        mail: String,
        password: String,
        serverInfoList: List<ServerInfo>?,
        serverType: String?,
        isProtocolEditPage: Boolean,
        forbidPcSync: Boolean = false,
        isOAuth: Boolean = false,
        accessToken: String? = null,
        refreshToken: String? = null,
        accessTokenType: String? = null,
        taskId: String,
        wwUserNameField: String? = "",
        mx: String = "",
        loginParam: LoginParam = LoginParam(loginFrom),
        isQiye: Boolean = false,
    ): Observable<LoginResult> {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "4. directLoginWithGroupRetry $mail loginParam=$loginParam $serverInfoList isQiye=$isQiye")
        // Corporate logins use the caller's list, or the two built-in hosts when that list is null
        // or empty. Every other login merges, pads and deduplicates the list through
        // getDistinctLoginList.
        var distinctList: ArrayList<ServerInfo> = if (isQiye) {
            if (serverInfoList.isNullOrEmpty()) {
                buildQiyeServerInfoList()
            } else {
                ArrayList(serverInfoList)
            }
        } else {
            getDistinctLoginList(mail, serverInfoList, isProtocolEditPage, wwUserNameField, loginParam)
        }
        QMLog.i("AgentProtocolViewModel", " directLoginWithGroupRetry mx $mx")
        // Checked once here. It decides later whether the mailtype-7 group is built at all.
        val isMxInBlackList = WhiteListChecker.isInBlackList(mx)
        if (!isMxInBlackList) {
            QMLog.i("AgentProtocolViewModel", " construct ews server info for mx $mx")
        }
        // 企业邮箱登录时去掉 mailtype 为 4 的协议
        if (isQiye || MailTypeChecker.isCorpMail(mail)) {
            // Uses a Set so removeAll drops every matching entry, including duplicates.
            val forNotExList = distinctList.filter {
                it.recv_info?.mailtype == 4
            }.toSet()
            distinctList.removeAll(forNotExList)
        }
        // 去掉ews协议
        val ewsServerInfoList = distinctList.filter { serverInfo ->
            serverInfo.recv_info?.mailtype == 7
        }.toSet()
        // Type-7 entries leave the candidate list here but stay in ewsServerInfoList. Because of
        // this, later filters on distinctList can only find type 7 again when the branch at the
        // EWS setting check swaps that list in.
        distinctList.removeAll(ewsServerInfoList)
        // 迁移邮箱只尝试imap方式同步
        if (loginParam.isClientTransferMailLogin()) {
            // A client-transfer login keeps only mailtype 1 candidates. This can empty the list
            // and lead to the rejection below.
            val removeList = distinctList.filter {
                it.recv_info?.mailtype != 1
            }
            distinctList.removeAll(removeList)
        }
        // Computed before the primary candidate is removed, so its host also counts. One flagged
        // host among the candidates is enough to use the short connect timeout.
        val isShortTimeout = ServerInfo.isShortTimeoutDomain(MailAddressUtil.getDomain(mail)) ||
            distinctList.any { serverInfo -> ServerInfo.isShortTimeoutHost(serverInfo.recv_info) }
        // Chosen by source priority, or else the first candidate. It is then removed from the list
        // so it is not tried again inside its own mailtype group.
        var firstServerInfo = selectPrimaryServerInfo(distinctList)
        if (firstServerInfo == null && distinctList.isNotEmpty()) {
            firstServerInfo = distinctList[0]
        }
        if (firstServerInfo != null) distinctList.remove(firstServerInfo)
        // In non-debug builds with the EWS setting on, only the type-7 candidates remain and the
        // primary is cleared. Groups one to three then come out empty, so only the ews group can
        // be tried.
        if (!DebugSwitch.isDebug() && QMSettingManager.sharedInstance().getOpenEWS()) {
            val onlyEWSServerInfoList = ArrayList<ServerInfo>()
            for (serverInfo in ewsServerInfoList) {
                if (serverInfo.recv_info?.mailtype == 7) onlyEWSServerInfoList.add(serverInfo)
            }
            distinctList = onlyEWSServerInfoList
            firstServerInfo = null
        }
        // 没有可用的 ServerInfo 则拒绝登录
        if (firstServerInfo == null && distinctList.isEmpty()) {
            QMLog.log(Log.ERROR, "AgentProtocolViewModel", "distinctList empty,reject login")
            return Observable.error(UnSupportException(-1, "distinctList empty,reject login"))
        }
        // The primary's username is used unless its userNameFrom is 1. Otherwise the first
        // remaining candidate's username is used, "" when its userNameFrom is 1, and null when
        // nothing remains. The failure handler gets "" in place of null.
        val username: String? = if (firstServerInfo != null && firstServerInfo.recv_info?.userNameFrom != 1) {
            firstServerInfo.recv_info?.username
        } else {
            val recInfo1 = distinctList.firstOrNull()?.recv_info
            if (recInfo1 != null) {
                if (recInfo1.userNameFrom != 1) recInfo1.username else ""
            } else {
                null
            }
        }
        // 按 mailtype 分组：先用首个 ServerInfo 的类型，再选不同类型建立第二、第三分组
        var defaultMailType: Int? = if (firstServerInfo?.recv_info?.mailtype != null) {
            if (firstServerInfo.recv_info?.mailtype != 7) {
                firstServerInfo.recv_info?.mailtype
            } else {
                0
            }
        } else {
            0
        }
        if (defaultMailType == 0) {
            defaultMailType = 1
        }
        val firstGroup = distinctList.filter { serverInfo ->
            serverInfo.recv_info?.mailtype == defaultMailType
        }
        // The second type comes first from a candidate with a known source, then from any source.
        // Example: default type 1 and remaining types [3 from "x", 2 from "real"] gives second
        // type 2, then third type 3. A result of 0 matches no real mailtype, so secondGroup stays
        // empty.
        var secondMailType = distinctList.firstOrNull { serverInfo ->
            serverInfo.recv_info?.mailtype != defaultMailType && isRealSource(serverInfo.source) &&
                serverInfo.recv_info?.mailtype != 7
        }?.recv_info?.mailtype ?: 0
        if (secondMailType == 0) {
            secondMailType = distinctList.firstOrNull { serverInfo ->
                serverInfo.recv_info?.mailtype != defaultMailType && serverInfo.recv_info?.mailtype != 7
            }?.recv_info?.mailtype ?: 0
        }
        val secondGroup = distinctList.filter { serverInfo ->
            serverInfo.recv_info?.mailtype == secondMailType
        }
        // When no third type exists this is null, and the filter below then keeps only candidates
        // whose mailtype is null.
        val thirdMailType = distinctList.firstOrNull { serverInfo ->
            serverInfo.recv_info?.mailtype != defaultMailType && serverInfo.recv_info?.mailtype != secondMailType &&
                serverInfo.recv_info?.mailtype != 7
        }?.recv_info?.mailtype
        val thirdGroup = distinctList.filter { serverInfo ->
            serverInfo.recv_info?.mailtype == thirdMailType
        }
        var ewsGroup: List<ServerInfo> = emptyList()
        if (isMxInBlackList) {
            QMLog.i("AgentProtocolViewModel", " not fill ews group for mx in black list")
        } else {
            QMLog.i("AgentProtocolViewModel", " fill ews group for mx not in black list")
            ewsGroup = distinctList.filter { serverInfo ->
                serverInfo.recv_info?.mailtype == 7
            }
        }
        // The vid at index 0 is used for the migrate mark, for every login call in the chain, and
        // for both result handlers.
        val vid = AccountManager2.shared().getVid(0)
        if (isMigrateFrom(loginFrom)) {
            LoginManager.shareInstance().markMigrateLogin(vid, mail, true)
        }
        // Set on the shared TimeoutConfig before any attempt starts, so they hold for the whole
        // chain: read 20000, connect 8000 for short-timeout hosts and 15000 otherwise.
        TimeoutConfig.readTimeout = 20000
        TimeoutConfig.connectTimeout = if (isShortTimeout) 8000 else 15000
        QMLog.log(Log.INFO, "AgentProtocolViewModel",
            "4.1  directLoginWithGroupRetry had firstServerInfo=${firstServerInfo != null} " +
                "firstGroup=${firstGroup.size} secondGroup=${secondGroup.size} thirdGroup=${thirdGroup.size}")
        // 构建登录调用链路：先试首个 ServerInfo，失败后依次尝试各分组
        var lastObservable: Observable<ServerInfo>? = null
        if (firstServerInfo != null) {
            QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try realServerInfo")
            // The primary is tried alone, so a single failure moves straight on to its whole
            // mailtype group.
            lastObservable = MultiAsyncLoginModel().login(
                agentType, mail, password, arrayListOf(firstServerInfo), serverType, isProtocolEditPage,
                forbidPcSync, null, isOAuth, accessToken, refreshToken, accessTokenType, vid, LoginParam(loginFrom)
            )
        }
        if (firstGroup.isNotEmpty()) {
            val observable = lastObservable
            lastObservable = if (observable != null) {
                // observeOn switches to the main thread before onErrorResumeNext, so each fallback
                // login starts on the main thread and receives the previous failure as its error
                // argument.
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext { error: Throwable ->
                            QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try firstGroup $mail")
                            MultiAsyncLoginModel().login(agentType, mail, password, firstGroup, serverType,
                                isProtocolEditPage, forbidPcSync, error, isOAuth, accessToken, refreshToken,
                                accessTokenType, vid, LoginParam(loginFrom))
                        }
            } else {
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try firstGroup2 $mail")
                MultiAsyncLoginModel().login(agentType, mail, password, firstGroup, serverType, isProtocolEditPage, forbidPcSync, null, isOAuth, accessToken, refreshToken, accessTokenType, vid, LoginParam(loginFrom))
            }
        }
        if (secondGroup.isNotEmpty()) {
            val observable = lastObservable
            lastObservable = if (observable != null) {
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext { error: Throwable ->
                            QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try secondGroup $mail")
                            MultiAsyncLoginModel().login(agentType, mail, password, secondGroup, serverType,
                                isProtocolEditPage, forbidPcSync, error, isOAuth, accessToken, refreshToken,
                                accessTokenType, vid, LoginParam(loginFrom))
                        }
            } else {
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try secondGroup2 $mail")
                MultiAsyncLoginModel().login(agentType, mail, password, secondGroup, serverType, isProtocolEditPage, forbidPcSync, null, isOAuth, accessToken, refreshToken, accessTokenType, vid, LoginParam(loginFrom))
            }
        }
        if (thirdGroup.isNotEmpty()) {
            val observable = lastObservable
            lastObservable = if (observable != null) {
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext { error: Throwable ->
                            QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try thirdGroup $mail")
                            MultiAsyncLoginModel().login(agentType, mail, password, thirdGroup, serverType,
                                isProtocolEditPage, forbidPcSync, error, isOAuth, accessToken, refreshToken,
                                accessTokenType, vid, LoginParam(loginFrom))
                        }
            } else {
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try thirdGroup2 $mail")
                MultiAsyncLoginModel().login(agentType, mail, password, thirdGroup, serverType, isProtocolEditPage, forbidPcSync, null, isOAuth, accessToken, refreshToken, accessTokenType, vid, LoginParam(loginFrom))
            }
        }
        if (ewsGroup.isNotEmpty()) {
            val observable = lastObservable
            lastObservable = if (observable != null) {
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext { error: Throwable ->
                        QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try ews group $mail")
                        MultiAsyncLoginModel().login(agentType, mail, password, ewsGroup, serverType,
                            isProtocolEditPage, forbidPcSync, error, isOAuth, accessToken, refreshToken,
                            accessTokenType, vid, LoginParam(loginFrom))
                    }
            } else {
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "directLoginWithGroupRetry try ews group $mail")
                MultiAsyncLoginModel().login(agentType, mail, password, ewsGroup, serverType, isProtocolEditPage, forbidPcSync, null, isOAuth, accessToken, refreshToken, accessTokenType, vid, LoginParam(loginFrom))
            }
        }
        // Subscribing starts with the default-mailbox login when needed, then runs the chain. The
        // failure handler only observes the error, which still reaches the subscriber, and
        // DirectLoginRetrySuccess turns the winning ServerInfo into the LoginResult.
        return getLoginTypeIfNeeded(loginParam)
            .flatMap { lastObservable }
            .doOnError(RetryLoginFailureHandler(mail, this, isProtocolEditPage, vid, password, username ?: "", loginParam))
            .flatMap(DirectLoginRetrySuccess(mail, this, password, serverType ?: "", isProtocolEditPage, forbidPcSync,
                isOAuth, accessToken, refreshToken, accessTokenType, taskId, vid, loginParam))
            .doOnError { error ->
                QMLog.log(Log.ERROR, "AgentProtocolViewModel", "directLoginWithGroupRetry fail $mail $error")
            }.flatMap {
                Observable.just(it)
            }
    }

    /**
     * Always runs as a non-edit-page login with taskId set to bindTransId. The two boolean flags
     * do not reach directLoginWithGroupRetry.
     */
    fun loginWithServers(mail: String, password: String, serverInfoList: List<ServerInfo>?, serverType: String?,
                         allowSimplePasswordLogin: Boolean = false, notDelayTask: Boolean = false, bindTransId: String = "") =
        directLoginWithGroupRetry(mail, password, serverInfoList, serverType, false, taskId = bindTransId)

    /**
     * 服务侧接入登录
     * @param mail 邮箱
     * @param password 密码，为空时可走 ticket 登录
     * @param recInfo 收信服务器信息
     * @param sendInfo 发信服务器信息
     * @param a2 非空时使用 a2 登录
     * @param isQQSSOLogin 是否 QQ SSO 登录
     * @param loginParam 登录参数
     */
    @SuppressLint("CheckResult")
    fun agentExmailServerLogin(
        mail: String,
        password: String?,
        recInfo: HostInfo?,
        sendInfo: HostInfo?,
        a2: String = "",
        isQQSSOLogin: Boolean = false,
        loginParam: LoginParam = LoginParam(loginFrom),
    ): Observable<Int> {
        val isFromOldPlugin = agentType == 1
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "agentExmailServerLogin $mail $recInfo")
        val isSpecialDomain = isSpecialDomainMail(mail)
        // There are three paths. A ticket is used when the password is null or empty and either
        // the old plugin's config type is 5 or the domain is special. Otherwise a non-empty a2 is
        // sent in the same slot, and otherwise "" is sent with the SSO flag.
        val loginObservable: Observable<AgentLoginData> =
            if ((password == null || password.isEmpty())
                && ((isFromOldPlugin && OldPluginHelper.getMailConfigInfo().type == 5) || isSpecialDomain)
            ) { // 使用 ticket 登录
                // The code passed to onResult is not checked. A null ticket is sent as "", and the
                // server call's single result or error is forwarded to the emitter.
                Observable.create { sub ->
                    TicketService.getInstance().GetTickets(object : ICommonStringCallback {
                        override fun onResult(code: Int, ticket: String?) {
                            VidCgiManager.agentLogin(mail, password, recInfo, sendInfo, isFromOldPlugin, null, null,
                                ticket ?: "", loginParam = loginParam)
                                .subscribe({
                                    sub.onNext(it)
                                    sub.onComplete()
                                }, {
                                    sub.onError(it)
                                })
                        }
                    })
                }
            } else if (a2.isNotEmpty()) { // 使用 a2 登录
                VidCgiManager.agentLogin(mail, password, recInfo, sendInfo, isFromOldPlugin, null, null, a2,
                    loginParam = loginParam)
            } else {
                VidCgiManager.agentLogin(mail, password, recInfo, sendInfo, isFromOldPlugin, null, null, "",
                    isQQSSOLogin, loginParam = loginParam)
            }
        // After the server login, the order is: report the agent login on the main thread and
        // ignore its result; for source 14, re-select the default account; then log the plugin
        // into actual_login_alias, or the typed address when that is null.
        return getLoginTypeIfNeeded(loginParam)
            .flatMap { loginObservable }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { agentLoginData: AgentLoginData ->
                MainThreadHelper.post {
                    VidCgiManager.reportAgentLogin().subscribe({ }, { })
                }
                if (loginFrom == 14) {
                    val account = DefaultAccountHelper.getDefaultAccount()
                    if (account != null) {
                        AccountManager2.shared().selectAccount(account.id, false)
                    }
                }
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "agentExmailServerLogin auto login $agentLoginData ")
                Observable.create<String> { sub ->
                    val loginEmail = agentLoginData.actual_login_alias ?: mail
                    MailPluginManager.loginMail(loginEmail, true, true, loginParam) { result ->
                        if (result.code == 0) {
                            sub.onNext(loginEmail)
                            sub.onComplete()
                        } else {
                            val code = result.code
                            sub.onError(QMLoginError(code, code, code, result.message))
                            sub.onComplete()
                        }
                    }
                }
            }
            .flatMap { loginEmail: String ->
                if (NotificationSwitch.isEnabled()) LogEventReporter.reportWithValue("OtherMail_AllNotification_login_success", loginEmail)
                // The success value is the 0 from openMailTab. With the notification switch on,
                // success is reported under the logged-in address and failure under the typed
                // address, and the error is passed on.
                openMailTab(loginParam, loginEmail)
            }.onErrorResumeNext { error: Throwable ->
                if (NotificationSwitch.isEnabled()) LogEventReporter.reportWithValue("OtherMail_AllNotification_login_fail", mail)
                Observable.error<Int>(error)
            }
    }

    fun agentLogin(mail: String, password: String?, recInfo: HostInfo?, sendInfo: HostInfo?, a2: String = "",
                   isQQSSOLogin: Boolean = false, loginParam: LoginParam = LoginParam(loginFrom)) =
        agentExmailServerLogin(mail, password, recInfo, sendInfo, a2, isQQSSOLogin, loginParam)

    /** The agent login on a host pair; the partner login's ticket, if the type check carries one, signs in. */
    fun loginWithHosts(mail: String, password: String?, recInfo: HostInfo?, sendInfo: HostInfo?,
                       loginType: AgentLoginTypeCheckBodyData? = null) =
        agentExmailServerLogin(mail, password, recInfo, sendInfo, loginType?.qqWtSt ?: "")

    /**
     * 登录默认邮箱后打开邮件 tab
     * @param mail 默认邮箱
     * @param loginParam 登录参数
     */
    fun loginForDefaultMail(mail: String, loginParam: LoginParam): Observable<Int> {
        // Emits 0 once both the default-mailbox login and openMailTab have emitted. A failed
        // plugin login ends the chain with its QMLoginError.
        return createDefaultMailLogin(mail, loginParam)
            .flatMap { _ ->
                openMailTab(loginParam, mail)
            }
            .flatMap {
                Observable.just(it)
            }
    }

    fun loginDefaultMail(mail: String, loginParam: LoginParam) = loginForDefaultMail(mail, loginParam)

    /**
     *  打开主tab页
     */
    private fun openMailTab(loginParam: LoginParam, email: String): Observable<Int> {
        // Only logs and emits 0. Its callers use that 0 as the success value of their chains.
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "openMailTab  $email")
        QMLog.log(Log.ERROR, "AgentProtocolViewModel", "openMailTab $email")
        return Observable.just(0)
    }

    fun openMailTabLogin(loginParam: LoginParam, email: String) = openMailTab(loginParam, email)

    /**
     * QQ邮箱授权登录
     * @param qqMailAuthSchemaData schema参数
     * @param loginParam 登录参数
     */
    fun qqmailAuthLogin(qqMailAuthSchemaData: QqMailAuthSchema, loginParam: LoginParam): Observable<Int> {
        val vid = AccountManager2.shared().getVid(0)
        QMLog.i("AgentProtocolViewModel", " qqmailAuthLogin $qqMailAuthSchemaData")
        // The schema data first drives the request step. That step's result is moved to the main
        // thread and handed to the login step, together with the vid, the login parameters and
        // this view model.
        return getLoginTypeIfNeeded(loginParam).flatMap(QQMailAuthDataRequest(qqMailAuthSchemaData))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(QQMailAuthDataLogin(vid, loginParam, this, qqMailAuthSchemaData))
    }

    fun loginByAuthScheme(qqMailAuthSchemaData: QqMailAuthSchema, loginParam: LoginParam) =
        qqmailAuthLogin(qqMailAuthSchemaData, loginParam)

    /**
     * 根据邮箱后缀判断是否是已知邮箱
     */
    fun isWellKnownMailDomain(email: String): Boolean {
        val wellKnownMailDomains = arrayOf(
            "@163.com",
            "@126.com",
            "@yeah.net",
            "@outlook.com",
            "@sina.com",
            "@hotmail.com",
            "@live.com",
            "@189.cn",
            "@21cn.com",
            "@139.com",
            "@icloud.com",
            "@aliyun.com",
            "@sohu.com",
            "@sina.cn")

        return wellKnownMailDomains.any { email.endsWith(it) }
    }

    /**
     * 登录前如有需要先登录默认邮箱
     * @param loginParam 登录参数
     */
    private fun getLoginTypeIfNeeded(loginParam: LoginParam): Observable<Int> {
        // For any other source this emits 0 at once, so a chain started with flatMap goes straight
        // on to the real login.
        if (isOpenMailTabLogin(loginParam.from)) {
            val defaultMail = MailUtil.getDefaultMail()
            return createDefaultMailLogin(defaultMail, loginParam)
        }
        return Observable.just(0)
    }

    /**
     * 重新验证帐号
     * @param reVerifyAccountId 需要验证的帐号id
     * @param loginParam 登录参数
     */
    fun reVerify(reVerifyAccountId: Int, loginParam: LoginParam): Observable<Int> {
        val account = AccountManager2.shared().getAccountList().getAccountById(reVerifyAccountId)
        // An unknown account id ends in QMCancelError(false) before any network call.
        if (account == null) {
            return Observable.error(QMCancelError(false))
        }
        // 如果是默认邮箱账户
        if (account.isDefaultMailAccount()) {
            // For a mail-tab source, the default mailbox may be logged in twice: once by
            // getLoginTypeIfNeeded and again for this account's address.
            return getLoginTypeIfNeeded(loginParam).flatMap {
                createDefaultMailLogin(account.email, loginParam)
            }.flatMap {
                openMailTab(loginParam, account.email)
            }
        }
        // Hosts and the stored password are read from the account's profile. A missing receive
        // host means an empty password, and any LoginResult is mapped to 0.
        val recvInfo = HostInfo.recvInfoFromProfile(account.profile)
        val sendInfo = HostInfo.sendInfoFromProfile(account.profile)
        return getLoginTypeIfNeeded(loginParam).flatMap {
            val pwd = recvInfo?.pwd ?: ""
            directProtocolLogin(account.email, pwd, recvInfo, sendInfo, "", false, "", false, false,
                wwVid = AccountManager2.shared().getVid(0), info_source = 0, loginParam = loginParam)
        }.map {
            0
        }
    }

    /**
     * 请求 vid check login type 接口
     * @param recInfo 收信服务器信息，为空代表未传
     * @param sendInfo 发信服务器信息，为空代表未传
     * @param email 账号
     * @param password 密码
     * @param fromOldPlugin 是否来自老插件
     */
    fun checkLoginType(
        recInfo: HostInfo?,
        sendInfo: HostInfo?,
        email: String,
        password: String,
        fromOldPlugin: Boolean,
        isProtocolEditPage: Boolean,
    ): Observable<AgentLoginTypeCheckBodyData> {
        // The report is sent only for addresses whose suffix was already added by
        // checkPrefillAlias.
        if (isSpecialDomainMail(email)) LogEventReporter.reportWithValue("MailCollection_MailTab_login_txmail_match_check", email)
        return VidCgiManager
                .checkLoginType(recInfo, sendInfo, email, password, fromOldPlugin, isProtocolEditPage, loginFrom)
                .map { agentLoginType ->
                    val realServerInfo = agentLoginType.serverInfoList?.minByOrNull { it.id }
                    if (realServerInfo == null) {
                        if (agentType == 0) AgentLoginReporter.reportNoServerInfo(agentLoginType.server_type, "UnKnown", email)
                        else AgentLoginReporter.reportNoServerInfoForAgent(agentLoginType.server_type, "UnKnown", email)
                    }
                    agentLoginType
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it
                }
    }

    fun checkLoginTypeInternal(recInfo: HostInfo?, sendInfo: HostInfo?, email: String, password: String,
                               fromOldPlugin: Boolean, isProtocolEditPage: Boolean) =
        checkLoginType(recInfo, sendInfo, email, password, fromOldPlugin, isProtocolEditPage)

    /**
     * 拉取配置与提示
     */
    @SuppressLint("CheckResult")
    fun refreshConfigAndTips(transferDomain: String?) {
        // Runs on the io scheduler. Any cached config is posted first with fromCache set, then the
        // network fetch posts the fresh config, so observers can see two configs in that order.
        Observable.just(true).observeOn(SchedulerProvider.io()).map {
            // 配置缓存
            val cache = sp.getString("config_and_tip_" + AccountManager2.shared().getVid(0), "")
            val config = if (cache != null && !TextUtils.isEmpty(cache)) {
                GsonUtil.fromJson(cache, AgentConfigData::class.java)
            } else {
                null
            }
            // 邮件缓存
            val mailCache = ArrayList<Mail>()
            // 获取7天内的收件箱邮件
            if (agentType == 0 && (loginFrom == 0 || loginFrom == 4)) {
                // Only for agentType 0 and sources 0 or 4. The cutoff is now minus 604800000 ms,
                // which is 7 × 24 × 3600 × 1000, so seven days.
                mailCache.addAll(QMMailManager.sharedInstance().getRecentInboxNormalMailList(accountId, 3, System.currentTimeMillis() - 604800000))
            }
            if (config != null) {
                config.fromCache = true
                // 不展示公告
                if (loginFrom == 17) {
                    config.title = null
                    config.user_list = null
                }
                if (config.cover_page == 0 && mailCache.isNotEmpty()) {
                    mailListLiveData.postValue(mailCache)
                }
                QMLog.log(Log.INFO, "AgentProtocolViewModel", "refreshConfigAndTips cache ${config.cover_page} ${mailCache.size}")
                agentConfigLiveData.postValue(config)
            }
            // True only for source 0 with at least one cached mail, which means agentType was 0 as
            // well. It is posted even when no cached config exists.
            val userWwBoolean = loginFrom == 0 && mailCache.size >= 1
            userWecomLiveData.postValue(userWwBoolean)
            // This nested subscription is not kept. A failed fetch is only logged and leaves the
            // cached config, if any, as the last posted value.
            VidCgiManager.getConfigAndTips(transferDomain).subscribe({ data ->
                if (data.cover_page == 0 && mailCache.isNotEmpty()) {
                    mailListLiveData.postValue(mailCache)
                }
                agentConfigLiveData.postValue(data)
            }, { error ->
                QMLog.log(Log.ERROR, "AgentProtocolViewModel", "refreshConfigAndTips error $error")
            })
            it
        }.subscribe({

        }, {

        })
    }

    fun openWeComHelp(context: Context) {
        val params = JsWebLauncher.LaunchParams()
        params.url = "https://work-help.example/help2/pc/20290?person_id=1"
        params.showTitleBar = true
        params.showShareMenu = false
        WebLauncher.open(context, params)
    }

    // 判断是否属于已匹配的特殊域名
    fun isSpecialDomainMail(mail: String): Boolean {
        // A blank address is never special. Otherwise any suffix in gidDomains matches, and the
        // set is empty until checkPrefillAlias adds domains.
        if (mail.isBlank()) {
            return false
        }
        return gidDomains.any { mail.endsWith(it) }
    }

    fun logUseWeComNotSupported() {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "useWeCom not function")
    }

    fun directProtocolLogin(
            mail: String,
            password: String,
            recInfo: HostInfo?,
            sendInfo: HostInfo?,
            serverType: String?,
            isProtocolEditPage: Boolean,
            source: String?,
            forbidPcSync: Boolean,
            isOAuth: Boolean,
            accessToken: String? = null,
            refreshToken: String? = null,
            accessTokenType: String? = null,
            taskId: String = "",
            wwVid: Long = AccountManager2.shared().getVid(0),
            info_source: Int = 0,
            loginParam: LoginParam = LoginParam(loginFrom)): Observable<LoginResult> {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "13 directProtocolLogin $mail loginParam=$loginParam")
        // Reported before every attempt, including each fallback in the group chain when
        // DirectLoginRetrySuccess or the handlers call back in.
        AgentLoginReporter.reportProtocolLogin(mail, password, recInfo, sendInfo, serverType, isProtocolEditPage, source, agentType, taskId)
        val observable = if (isOAuth) {
            // 使用 accessToken 进行登录
            val time = System.currentTimeMillis()
            // For OAuth, the receive and send account names fall back to the address when the
            // host's username is empty. The same password value is passed for both, next to the
            // tokens.
            val remoteLoginAccount = if (recInfo != null && !TextUtils.isEmpty(recInfo.username)) recInfo.username else mail
            var remoteLoginSmtpAccount = mail
            if (sendInfo != null && !TextUtils.isEmpty(sendInfo.username)) {
                remoteLoginSmtpAccount = sendInfo.username!!
            }
            val domain = MailAddressUtil.getDomain(mail)
            val provider = ProviderFactory.getInstance().getProvider(domain, recInfo, sendInfo)
            LoginManager.shareInstance().oauthLogin(time, mail, remoteLoginAccount, password, remoteLoginSmtpAccount, password, provider, false, accessToken, refreshToken, accessTokenType, 0L, null, true, forbidPcSync, false, taskId, wwVid, loginParam)
        } else {
            LoginManager.shareInstance().protocolLogin(mail, password, recInfo, sendInfo, forbidPcSync, false, false, "", "", "", taskId, wwVid, loginParam)
        }
        return observable.map {
            it
        }.onErrorResumeNext { error: Throwable ->
            AgentLoginReporter.reportProtocolLoginError(agentType, mail, recInfo, sendInfo, serverType, isProtocolEditPage, source, error, taskId)
            Observable.error<LoginResult>(error)
        }
    }

    /**
     * Passes every argument through and turns a null taskId into "".
     */
    fun directProtocolLogin2(mail: String, password: String, recInfo: HostInfo?, sendInfo: HostInfo?, serverType: String?,
                             isProtocolEditPage: Boolean, source: String?, forbidPcSync: Boolean, isOAuth: Boolean,
                             accessToken: String?, refreshToken: String?, accessTokenType: String?, taskId: String?,
                             wwVid: Long, info_source: Int, loginParam: LoginParam) =
        directProtocolLogin(mail, password, recInfo, sendInfo, serverType, isProtocolEditPage, source, forbidPcSync,
            isOAuth, accessToken, refreshToken, accessTokenType, taskId ?: "", wwVid, info_source, loginParam)

    fun directSMTPLogin(
        mail: String,
        password: String,
        sendInfo: HostInfo?
    ): Observable<LoginResult> {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "directSMTPLogin $mail")
        // Only checks the send host. Results and errors are delivered on the main thread.
        return LoginManager.shareInstance().verifySmtp(mail, password, sendInfo)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it
            }
    }

    fun doSomethingAfterLoginSucc(loginActivity: Activity, loginParam: LoginParam) {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "doSomethingAfterLoginSucc")
        // Bar data is cleared before any exit path. Exactly one of the three branches below then
        // closes the flow.
        QMSettingManager.sharedInstance().setWeWorkBarData(accountId, "")
        if (loginParam.bar_type == 16) {
            LogEventReporter.report("Migrate_member_locallogin_success_selflogin")
        }
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "doSomethingAfterLoginSucc from：${loginParam.from}  isOpenMailTabLogin:${isOpenMailTabLogin(loginParam.from)}")
        // Mail-tab sources notify the holder and leave the pages open. The two protocol activities
        // close the login pages. Any other screen goes through onLoginFinished with the vid at
        // index 0.
        if (isOpenMailTabLogin(loginParam.from)) {
            LoginCallbackHolder.getInstance().notifyLoginSuccess()
        } else if (loginActivity is LoginAgentProtocolActivity || loginActivity is ProtocolEditActivity) {
            ActivityStack.shared().finishLoginPages()
        } else {
            AccountManager2.shared().onLoginFinished(AccountManager2.shared().getVid(0), true)
        }

        if (loginParam.from == 17) {
            // After 500 ms the tip is shown on whatever activity is then on top. If no activity is
            // on top, nothing is shown.
            MainThreadHelper.postDelayed({
                val topActivity = ActivityStack.shared().topActivity
                if (topActivity != null) TipsHelper(topActivity).showInfo(R.string.afterLoginTip)
            }, 500L)
        }

        // The pending callback gets 0 and "", then is cleared, so a second call of this method
        // does not reach it again.
        LoginCallbackHolder.getInstance().getLoginCallback()?.onResult(0, "")
        LoginCallbackHolder.getInstance().setLoginCallback(null)
    }

    // 是否为已知的 ServerInfo 来源
    fun isRealSource(source: String?): Boolean {
        // Used by directLoginWithGroupRetry to prefer a second group whose type came from one of
        // these sources. A null source never matches.
        return source == "real" ||
            source == "client" ||
            source == "admin" ||
            source == "local_fill" ||
            source == "old_plugin" ||
            source ==  "old_plugin_admin"
    }

    fun checkPrefillAlias(mail: String): Observable<String> {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", " check prefill alias for mail $mail")
        // The pair gives the alias first and the flag second. When the flag is true, the alias's
        // domain joins gidDomains, and later ticket and report decisions treat addresses with that
        // suffix as special. Only the alias is emitted.
        return VidCgiManager.getPrefillAlias(mail).observeOn(AndroidSchedulers.mainThread()).doOnNext {
            QMLog.log(Log.INFO, "AgentProtocolViewModel", " get pre fill alias ${it.first} login by gid ${it.second}")
            if (it.second) {
                LogEventReporter.reportWithValue("MailCollection_MailTab_login_txmail_match", it.first)
                val domain = MailDomainHelper.getDomain(it.first)
                gidDomains.add(domain)
            }
        }.map { it.first }
    }

    private fun getDistinctLoginList(mail: String, serverInfoList: List<ServerInfo>?, isProtocolEditPage: Boolean, wwUserNameField: String?, loginParam: LoginParam): ArrayList<ServerInfo> {
        val from = loginParam.from
        val distinctList = ArrayList<ServerInfo>()
        selectPrimaryServerInfo(serverInfoList)
        // source 为 real 的 ServerInfo
        val realServerInfo = serverInfoList?.firstOrNull { serverInfo ->
            serverInfo.source == "real"
        }

        if (isProtocolEditPage) {
            if (serverInfoList != null) {
                // Candidates are sorted by id, and those whose convertInfo is null are dropped.
                // The original entries are kept, not the converted ones.
                distinctList.addAll(serverInfoList.sortedBy { it.id }.filter { it.convertInfo() != null })
            }
            // On the edit page, local-fill entries are added only when no real candidate exists,
            // the source is not 11 or 12, and this is not a client transfer. The current list size
            // is passed to buildLocalFillList.
            if (realServerInfo == null && !isSkipLocalFillFrom(from) && !loginParam.isClientTransferMailLogin()) {
                val domain = MailAddressUtil.getDomain(mail)
                distinctList.addAll(ServerInfo.buildLocalFillList(distinctList.size, domain))
            }
        } else {
            if (serverInfoList != null) {
                distinctList.addAll(serverInfoList.sortedBy { it.id }.filter { it.convertInfo() != null })
            }
            // 老插件接入时追加老插件配置
            if (agentType == 1) {
                val plugin = OldPluginHelper.getMailConfigInfo()
                // Plugin config type 0 adds nothing. Any other type appends one entry whose id is
                // the current list size, converted before it is stored.
                if (plugin.type != 0) {
                    val recInfo = HostInfo.recvInfoFromConfig(plugin)
                    val sendInfo = HostInfo.sendInfoFromConfig(plugin)
                    distinctList.add(ServerInfo(distinctList.size, "old_plugin", recInfo, sendInfo).convertInfo())
                }
            }
            if (realServerInfo == null && !loginParam.isClientTransferMailLogin()) {
                val domain = MailAddressUtil.getDomain(mail)
                distinctList.addAll(ServerInfo.buildLocalFillList(distinctList.size, domain))
            }
        }
        // Last fallback: an empty list is filled with local-fill entries starting from 0, except
        // for a client transfer, which may return empty.
        if (distinctList.size == 0 && !loginParam.isClientTransferMailLogin()) {
            val domain = MailAddressUtil.getDomain(mail)
            distinctList.addAll(ServerInfo.buildLocalFillList(0, domain))
        }

        val distinctSet = HashSet<ServerInfo>()
        // HashSet.add returns false for a repeat, so only the first copy of each equal ServerInfo
        // stays, in list order. How equal is decided depends on ServerInfo's equals and hashCode.
        val finalList = distinctList.filter {
            distinctSet.add(it)
        }.toMutableList() as ArrayList<ServerInfo>
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "getDistinctLoginList $mail $finalList")
        return finalList
    }

    fun checkLoginTypeForMail(email: String, password: String, fromOldPlugin: Boolean): Observable<AgentLoginTypeCheckBodyData> {
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "checkLoginType $email")
        val recInfo: HostInfo?
        val sendInfo: HostInfo?
        if (fromOldPlugin) {
            val plugin = OldPluginHelper.getMailConfigInfo()
            recInfo = HostInfo.recvInfoFromConfig(plugin)
            sendInfo = HostInfo.sendInfoFromConfig(plugin)
        } else {
            recInfo = null
            sendInfo = null
        }

        return checkLoginType(recInfo, sendInfo, email, password, fromOldPlugin, false)
    }

    /** The login type of a typed address; login mode 1 is the old plug-in's. */
    fun checkLoginType2(email: String, from: Int, fromOldPlugin: Boolean) = checkLoginTypeForMail(email, "", fromOldPlugin)

    private fun selectPrimaryServerInfo(serverInfoList: List<ServerInfo>?): ServerInfo? {
        // With agentType 1 only an "old_plugin" entry qualifies. Otherwise the order is
        // "local_fill", then "old_plugin_admin", then "real". It returns null when none is present
        // or the list is null.
        return if (agentType == 1) {
            serverInfoList?.find { it.source == "old_plugin" }
        } else {
            serverInfoList?.find { it.source == "local_fill" }
                ?: serverInfoList?.find { it.source == "old_plugin_admin" }
                ?: serverInfoList?.find { it.source == "real" }
        }
    }

    /**
     * id 0 and info_source 4 are fixed. The SSL booleans become 1 or 0, and both hosts share the
     * config's serverDomain.
     */
    fun buildOldPluginServerInfo(recvMailType: Int, sendMailType: Int, info: MailConfig.MailConfigInfo): ServerInfo {
        val serverInfo = ServerInfo().apply {
            source = "old_plugin_admin"
            id = 0
            info_source = 4
        }
        serverInfo.recv_info = HostInfo(info.recvHost, recvMailType, info.recvPort, if (info.recvSsl) 1 else 0, info.serverDomain)
        serverInfo.send_info = HostInfo(info.sendHost, sendMailType, info.sendPort, if (info.sendSsl) 1 else 0, info.serverDomain)
        return serverInfo
    }

    /**
     * Two "local_fill" entries share one send host on port 465. They differ only in the receive
     * host: mailtype 1 on port 993 versus mailtype 3 on port 995, each with flag 1.
     */
    private fun buildQiyeServerInfoList(): ArrayList<ServerInfo> {
        val serverInfoList = ArrayList<ServerInfo>()
        val recInfo = HostInfo("imaphz.qiye.163.com", 1, 993, 1)
        val protocol = HostInfo("pophz.qiye.163.com", 3, 995, 1)
        val sendInfo = HostInfo("smtphz.qiye.163.com", 2, 465, 1)
        serverInfoList.add(ServerInfo(source = "local_fill", recv_info = recInfo, send_info = sendInfo))
        serverInfoList.add(ServerInfo(source = "local_fill", recv_info = protocol, send_info = sendInfo))
        return serverInfoList
    }

    private fun createDefaultMailLogin(mail: String, loginParam: LoginParam): Observable<Int> {
        // The user-info result is not read; it only has to arrive before the plugin login starts.
        // The two flags are passed as false here, where agentExmailServerLogin passes true.
        return Observable.create { emitter ->
            QMLog.log(Log.INFO, "AgentProtocolViewModel", "loginDefaultMail $mail")
            UserInfoProvider.getService().getLoginUserInfoV2({ _, _ ->
                MailPluginManager.loginMail(mail, false, false, loginParam) { result ->
                    if (result.code == 0) {
                        // Success emits 0 and completes even if the emitter was disposed. A
                        // failure is raised only while the emitter is still live.
                        emitter.onNext(0)
                        emitter.onComplete()
                    } else if (!emitter.isDisposed) {
                        val code = result.code
                        emitter.onError(QMLoginError(code, code, code, result.message))
                    }
                }
            }, true)
        }
    }
}
