/*
 * Runs a silent login from the mail configuration stored by an older plugin and tracks whether
 * such a login is running or recently finished. canSilentLoginOldPlugin gates the attempt using
 * the account list, per-vid setting flags and the stored config. silentAutoLoginOldPlugin then
 * picks one of three login paths by config type: QQ mail through a wtlogin ticket, biz mail with
 * stored hosts, or generic mail with a probed server list. The process-wide silentLoginActive flag
 * is raised when a path starts and cleared only by finishSilentLoginSuccess or
 * recordSilentLoginFail, which also notify OldPluginSilentLoginWatcher. A success also records the
 * vid's login time in vidLoginTimes, which isRecentWwVidLogin reads for thirty seconds.
 */
package com.tencent.qqmail.account.helper

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.protocol.MailUtil
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.common.utils.StringUtil
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.model.pb.MailConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import moai.core.watcher.Watchers
import oicq.wlogin_sdk.request.WUserSigInfo
import oicq.wlogin_sdk.request.WtloginHelper
import oicq.wlogin_sdk.request.WtloginListener
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo
import oicq.wlogin_sdk.tools.ErrMsg
import unnamed.Account
import unnamed.AccountManager
import unnamed.BizMailAccount
import unnamed.CorpCapability
import unnamed.LogEventReporter
import unnamed.LoginManager
import unnamed.LoginStatReporter
import unnamed.MailReceiveChecker
import unnamed.MailStatReporter
import unnamed.QQLoginHelper
import unnamed.TicketService
import unnamed.UserInfoManager

/**
 * 加载老版本插件相关内容的协助类
 */
object OldPluginHelper {

    // 静默登录的状态
    private var silentLoginActive = false

    /**
     * Maps a wwVid to the wall-clock millis at which finishSilentLoginSuccess ran for it;
     * isRecentWwVidLogin reads it, and entries are never removed in this object.
     */
    private val vidLoginTimes = ArrayMap<Long, Long>()

    /**
     * 是否正在静默登录，或该 vid 在 30 秒内刚完成老插件登录
     */
    @JvmStatic
    fun isRecentWwVidLogin(wwVid: Long): Boolean {
        // While any silent login runs, every vid counts as recent, without consulting the map.
        if (silentLoginActive) return true
        if (vidLoginTimes.isEmpty()) return false
        // A vid with no entry falls back to 0L, so the difference is the whole current time and
        // the result is false. Example: stored 1,000,000 and now 1,020,000 gives 20,000 < 30,000,
        // so true; at 1,031,000 it is false.
        return System.currentTimeMillis() - (vidLoginTimes[wwVid] ?: 0L) < 30 * 1000
    }

    /**
     * Alias of isRecentWwVidLogin with an identical result.
     */
    @JvmStatic
    fun isShakeLogin(wwVid: Long): Boolean = isRecentWwVidLogin(wwVid)

    /**
     * 是否需要为企业微信显示封面页
     */
    fun shouldCoverPage(accountId: Int): Boolean {

        // The vid is only used in the log line below.
        val wwVid = AccountManager.shareInstance().getWwVid(accountId)

        // Account id 0 means the MailUtil default mail; any other id uses that account's email, or
        // null when no account has the id.
        val email = if (accountId == 0) {
            MailUtil.getDefaultMail()
        } else {
            AccountManager.shareInstance().accountList.getAccountById(accountId)?.email
        }

        // 没有 accountType 为 0 的账号
        var hasNoMainAccount = AccountManager.shareInstance().accountList
            .filter { it.accountType == 0 }.isEmpty()

        // 是否仅有协议邮箱可用
        val isOnlyProtocalMailAvailable = CorpCapability.isOnlyProtocolMailAvailable()

        // A type-0 account still counts as missing when only protocol mail is available and the
        // main account is protocol-only.
        if (!hasNoMainAccount && isOnlyProtocalMailAvailable) {
            AccountManager.shareInstance().accountList.mainAccount?.let {
                if (it.isProtocolOnly) {
                    hasNoMainAccount = true
                }
            }
        }

        QMLog.log(
            Log.INFO,
            "OldPluginHelper",
            "isCoverPageForWeCom vid=$wwVid accountId:$accountId email=$email noMainAccount=$hasNoMainAccount isOnlyProtocalMailAvailable=$isOnlyProtocalMailAvailable"
        )

        // Shows the cover page only when there is no usable main account and the email is null or
        // empty. Example: no type-0 account and id 5 not in the list gives a null email, so true.
        return hasNoMainAccount && TextUtils.isEmpty(email)
    }

    /**
     * Read-only view of the flag that the login paths set and the finish methods clear.
     */
    fun isSilentLoginActive(): Boolean {
        return silentLoginActive
    }


    /**
     * Syncs PC status once per vid. On success the per-vid need-sync flag is cleared. On error it
     * stays set, so a later call tries again. finishSilentLoginSuccess sets the flag right before
     * calling this.
     */
    @SuppressLint("CheckResult")
    fun refreshOldPluginSyncBar(accountId: Int) {
        val wwVid = AccountManager.shareInstance().getWwVid(accountId)
        if (QMSettingManager.sharedInstance().isNeedSyncPcStatus(wwVid)) {
            VidCgiManager.instance.syncPcStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Cleared only in the success callback, on the main thread.
                    QMSettingManager.sharedInstance().setNeedSyncPcStatus(wwVid, false)
                }, {
                    // The error is logged only; the need-sync flag remains true.
                    QMLog.log(Log.INFO, "OldPluginHelper", "getUserGlobalInfo error $it")
                })
        }
    }

    /**
     * Same result as canSilentLoginOldPlugin.
     */
    fun canSilentLogin(accountId: Int): Boolean {
        return canSilentLoginOldPlugin(accountId)
    }

    /**
     * 老版本插件静默登录
     */
    @SuppressLint("CheckResult")
    fun silentAutoLoginOldPlugin(accountId: Int) {

        // 静默登陆过程中
        if (silentLoginActive) return

        // The stored config is read afresh through TicketService. Its type chooses the branch: 6,
        // 5, an early exit for unsupported or incomplete configs, or the generic path for types 1,
        // 3 and 4.
        val protocolInfo: MailConfig.MailConfigInfo = getProtocolInfo()

        val email = protocolInfo.emailAddress
        val type = protocolInfo.type
        // Only the password's length is kept, so the log line below holds no password text.
        val pwd = protocolInfo.pwd?.length
        val hostInfo = HostInfo.toHostInfo(protocolInfo)

        // 记录插件信息
        QMLog.log(
            Log.INFO,
            "OldPluginHelper",
            "silentAutoLoginOldPlugin ${email} $type $pwd $hostInfo"
        )

        // 任务 id：邮箱 + "_" + 当前时间戳
        val taskId = protocolInfo.emailAddress + "_" + System.currentTimeMillis()

        // taskId (email, "_" and the start millis) ties the reports of this one attempt together
        // across all branches.
        QMLog.log(
            Log.INFO,
            "OldPluginHelper",
            "silentAutoLoginOldPlugin  ${protocolInfo.emailAddress} ${protocolInfo.pwd?.length} ${protocolInfo.recvHost}"
        )


        //唯一标识
        var wwVid = AccountManager.shareInstance().getWwVid(accountId)

        //如果识别出来有老插件，告知服务器统计，并且判断之前一周是否收信过
        checkOldPluginReceive(protocolInfo.emailAddress)

        // QQ mail path: the flag is raised and watchers told before the async chain starts, so a
        // repeated call returns early at the silentLoginActive check.
        if (protocolInfo.type == 6) {
            QMLog.log(
                Log.INFO,
                "OldPluginHelper",
                "silentAutoLoginOldPlugin qq " + protocolInfo.emailAddress
            )

            // 仅仅是QQ邮箱的插件，静默登录QQMail的第一步是获取wtSt
            silentLoginActive = true
            // Watchers get the new flag value with false; only finishSilentLoginSuccess passes
            // true as the second argument.
            Watchers.l(OldPluginSilentLoginWatcher::class.java).onChange(silentLoginActive, false)

            // 静默登录，获取wtSt
            getQQWtLogin(protocolInfo, taskId)
                .map { AgentLoginTypeCheckBodyData.createQQWtStLoginParams(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // A new view model is built per attempt on the application context; every
                    // branch calls setAgentTypeAndFrom(1) before logging in.
                    AgentProtocolViewModel(WwUtil.appContext as Application, accountId).run {
                        setAgentTypeAndFrom(1)
                        // No password and no hosts are passed; the wtlogin ticket, wrapped by
                        // createQQWtStLoginParams upstream, is the only credential.
                        loginWithHosts(
                            protocolInfo.emailAddress,
                            "",
                            null,
                            null,
                            it
                        )
                    }

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loginResult ->
                        QMLog.log(
                            Log.INFO,
                            "OldPluginHelper",
                            "silentAutoLoginOldPlugin qq success "
                                    + protocolInfo.emailAddress
                        )
                        // Both the detailed and the summary success reports go out before the
                        // state is finalized.
                        OldPluginReportHelper.reportSuccess(protocolInfo)
                        OldPluginReportHelper.reportSuccessSummary(protocolInfo)
                        // Clears the flag, stores the vid login time and starts mail sync for the
                        // account.
                        finishSilentLoginSuccess(accountId)
                    },
                    { throwable ->
                        QMLog.log(
                            Log.INFO,
                            "OldPluginHelper",
                            "silentAutoLoginOldPlugin qq error " + protocolInfo.emailAddress + " " + throwable
                        )
                        // Runs for every error, so the flag always drops back to false and
                        // watchers are told.
                        recordSilentLoginFail(accountId, wwVid)
                        // A WtLoginA2Exception means no stored QQ login existed. getQQWtLogin has
                        // already reported wt_fail for it, so the failure reports below are
                        // skipped.
                        if (throwable !is WtLoginA2Exception) {
                            // 非取a2失败的上报
                            OldPluginReportHelper.reportFailed(
                                protocolInfo, HostInfo.toHostInfo(protocolInfo), taskId = taskId
                            )
                            // Sent for the same non-ticket errors as the detailed report above.
                            OldPluginReportHelper.reportFailedSummary(protocolInfo)

                            // The last argument ("qq", "biz" or "other") tells the three branches
                            // apart in the same event.
                            LogEventReporter.reportEvent(
                                "BLMailColl_MailTab_Client_check_fail_all",
                                "qq"
                            )

                            // Host info is sent through toSafeString, or as an empty string when
                            // HostInfo.toHostInfo gives null.
                            LoginStatReporter.reportDetail(
                                "BLMailColl_MailTab_Client_check_fail_all",
                                protocolInfo.emailAddress,
                                taskId,
                                "qq",
                                HostInfo.toHostInfo(protocolInfo)?.toSafeString() ?: "",
                                ""
                            )
                        }
                    }
                )
        } else if (protocolInfo.type == 5) {
            // Biz mail path: logs in straight away with the stored password and the stored receive
            // and send hosts, with no server probing.
            QMLog.log(
                Log.INFO,
                "OldPluginHelper",
                "silentAutoLoginOldPlugin bizmail " + protocolInfo.emailAddress
            )

            // 仅仅是BizMail的插件，静默登录的第一步是尝试使用已有配置
            OldPluginReportHelper.reportSilentLogin(
                protocolInfo, HostInfo.toHostInfo(protocolInfo), taskId = taskId
            )
            // Both reports go out before the flag is raised, unlike the generic path, which
            // reports after raising it.
            OldPluginReportHelper.reportAutoLoginMail(protocolInfo)

            // 在静默登录的状态
            silentLoginActive = true
            // Same notification as the QQ path: the flag value with false.
            Watchers.l(OldPluginSilentLoginWatcher::class.java).onChange(silentLoginActive, false)

            // The hosts come from the stored config through HostInfo.toHostInfo and
            // HostInfo.toSmtpHostInfo.
            AgentProtocolViewModel(WwUtil.appContext as Application, accountId).run {
                setAgentTypeAndFrom(1)
                this.loginWithHosts(
                    protocolInfo.emailAddress,
                    protocolInfo.pwd,
                    HostInfo.toHostInfo(protocolInfo),
                    HostInfo.toSmtpHostInfo(protocolInfo)
                )
            }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { loginResult ->
                    QMLog.log(
                        Log.INFO,
                        "OldPluginHelper",
                        "silentAutoLoginOldPlugin bizmail success "
                                + protocolInfo.emailAddress
                    )
                    // Here finishSilentLoginSuccess runs before reportSuccess, and no success
                    // summary is sent.
                    finishSilentLoginSuccess(accountId)
                    OldPluginReportHelper.reportSuccess(protocolInfo)
                },
                { throwable ->
                    QMLog.log(
                        Log.INFO,
                        "OldPluginHelper",
                        "silentAutoLoginOldPlugin bizmail error " + protocolInfo.emailAddress + " " + throwable
                    )
                    // Every biz mail error is reported in full; no exception type is filtered.
                    recordSilentLoginFail(accountId, wwVid)

                    // Carries the same taskId as the silent-login report sent at the start of this
                    // branch.
                    OldPluginReportHelper.reportFailed(
                        protocolInfo, HostInfo.toHostInfo(protocolInfo), taskId = taskId
                    )
                    // Summary report, paired with the detailed one above.
                    OldPluginReportHelper.reportFailedSummary(protocolInfo)
                    // Tagged "biz" so this failure is counted apart from the QQ and generic paths.
                    LogEventReporter.reportEvent(
                        "BLMailColl_MailTab_Client_check_fail_all",
                        "biz"
                    )

                    // Same detail event as the QQ path, tagged "biz".
                    LoginStatReporter.reportDetail(
                        "BLMailColl_MailTab_Client_check_fail_all",
                        protocolInfo.emailAddress,
                        taskId,
                        "biz",
                        HostInfo.toHostInfo(protocolInfo)?.toSafeString() ?: "",
                        ""
                    )
                }
            )
        } else if ((protocolInfo.type != 1 && protocolInfo.type != 3 && protocolInfo.type != 4)
            || TextUtils.isEmpty(protocolInfo.emailAddress)
            || TextUtils.isEmpty(protocolInfo.pwd)
        ) {
            // Reached for any type other than 1, 3 or 4 (5 and 6 are handled above) or when email
            // or password is empty. It only logs: the flag is never raised and watchers are not
            // told.
            QMLog.log(
                Log.INFO,
                "OldPluginHelper",
                "can not silentAutoLoginOldPlugin " + protocolInfo.emailAddress + " " + protocolInfo.type + " " + protocolInfo.pwd.length + " " + HostInfo.toHostInfo(
                    protocolInfo
                )
            )
        } else {
            // Generic path for types 1, 3 and 4 with both email and password present.
            QMLog.log(
                Log.INFO,
                "OldPluginHelper",
                "silentAutoLoginOldPlugin mail id:$accountId"
            )

            // The flag is raised before the auto-login report; watchers are told after it.
            silentLoginActive = true

            // Auto-login report for this config, sent once the flag is raised.
            OldPluginReportHelper.reportAutoLoginMail(protocolInfo)
            // Same notification as the other paths: the flag value with false.
            Watchers.l(OldPluginSilentLoginWatcher::class.java).onChange(silentLoginActive, false)

            // One view model serves both the probe and the final login in this chain.
            val agentProtocolViewModel = AgentProtocolViewModel(WwUtil.appContext as Application, accountId)
            agentProtocolViewModel.setAgentTypeAndFrom(1)


            // 固定的 serverInfo id
            val info = ServerInfo(
                0, "old_plugin", HostInfo.toHostInfo(protocolInfo),
                HostInfo.toSmtpHostInfo(protocolInfo), true, 6
            )


            // The fixed "old_plugin" entry, built from the stored hosts, is placed first in the
            // list; servers found by the probe are appended after it.
            val serverInfoList = mutableListOf<ServerInfo>()
            serverInfoList.add(info)
            /**
             * 上报老插件静默登录
             */
            LoginStatReporter.reportDetail(
                "BLMailColl_MailTab_autologin_start",
                protocolInfo.emailAddress,
                taskId,
                "other",
                (HostInfo.toHostInfo(protocolInfo)?.toSafeString()) ?: "",
                ""
            )


            // Probes the login type with the stored hosts and credentials. Any probe error is
            // replaced by an empty AgentLoginTypeCheckBodyData, so the login still runs with only
            // the fixed entry.
            agentProtocolViewModel.checkLoginTypeInternal(
                HostInfo.toHostInfo(protocolInfo),
                HostInfo.toSmtpHostInfo(protocolInfo),
                protocolInfo.emailAddress,
                protocolInfo.pwd,
                true,
                false
            ).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext { _: Throwable ->
                Observable.just(AgentLoginTypeCheckBodyData())
            }.flatMap {
                // A null list from the probe adds nothing. Example: a probe returning two servers
                // leaves three entries, the fixed one first.
                val listInfo = it.serverInfoList
                if (listInfo != null) {
                    serverInfoList.addAll(listInfo)
                }
                var serverInfoText = ""
                it.serverInfoList?.forEach { serverInfo ->
                    serverInfoText = "" + serverInfoText + serverInfo + ":"
                }

                info.toString()
                // Logs in against the combined list. taskId is passed as bindTransId, matching the
                // id used in the reports of this attempt.
                agentProtocolViewModel.loginWithServers(
                    protocolInfo.emailAddress,
                    protocolInfo.pwd,
                    serverInfoList,
                    "",
                    allowSimplePasswordLogin = false,
                    notDelayTask = true,
                    bindTransId = taskId
                )
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Success log for the generic path.
                QMLog.log(
                    Log.INFO,
                    "OldPluginHelper",
                    "silentAutoLoginOldPlugin mail success "
                            + protocolInfo.emailAddress
                            + " "
                )

                // The counted value is the password length, or 0 when the password is null.
                MailStatReporter.reportCount(
                    "upgrade_success", protocolInfo.pwd?.length?.toLong()
                        ?: 0L, MailStatReporter.buildExtra(protocolInfo.emailAddress)
                )

                // Success report, then finishSilentLoginSuccess clears the flag and starts sync.
                OldPluginReportHelper.reportSuccess(protocolInfo)
                finishSilentLoginSuccess(accountId)
            }, { throwable ->
                LogEventReporter.reportEvent(
                    "BLMailColl_MailTab_Client_check_fail_all",
                    "other"
                )

                // Same detail event as the other branches, tagged "other".
                LoginStatReporter.reportDetail(
                    "BLMailColl_MailTab_Client_check_fail_all",
                    protocolInfo.emailAddress,
                    taskId,
                    "other",
                    (HostInfo.toHostInfo(protocolInfo))?.toSafeString() ?: "",
                    ""
                )

                // Failure counter paired with the "upgrade_success" counter of the success
                // callback.
                MailStatReporter.reportCount(
                    "upgrade_fail",
                    protocolInfo.pwd?.length?.toLong() ?: 0L,
                    MailStatReporter.buildExtra(protocolInfo.emailAddress)
                )

                // The address is also sent as a text report under its own key.
                MailStatReporter.reportText("upgrade_fail_adrress", protocolInfo.emailAddress)
                // The error is logged after the reports above.
                QMLog.log(Log.INFO, "OldPluginHelper", "silentAutoLoginOldPlugin mail error $throwable ")
                // Clears the flag, sets the per-vid failure flag and notifies watchers.
                recordSilentLoginFail(accountId, wwVid)

                // Only the failure summary is sent here; this branch sends no reportFailed detail.
                OldPluginReportHelper.reportFailedSummary(protocolInfo)
            })
        }
    }

    /**
     * 是否可以静默登录老插件
     */
    fun canSilentLoginOldPlugin(accountId: Int): Boolean {

        // The whole account list goes into the log line.
        QMLog.log(
            Log.INFO, "OldPluginHelper",
            "canSilentLoginOldPlugin accountId $accountId  accountList:" + AccountManager.shareInstance().accountList
        )

        // 没有默认邮箱且账号列表为空
        if (if (TextUtils.isEmpty(MailUtil.getDefaultMail())) AccountManager.shareInstance().accountList.isEmpty() else false) {
            // Reached only when MailUtil has no default mail and the account list is empty;
            // otherwise the else branch logs and false is returned.
            val wwVid = AccountManager.shareInstance().getWwVid(accountId)
            // A vid marked forbidden returns false at once. finishSilentLoginSuccess writes such a
            // mark through setForbidSilentLoginOldPugin.
            if (QMSettingManager.sharedInstance().isForbidSilentLoginOldPlugin(wwVid)) {
                QMLog.log(
                    Log.INFO, "OldPluginHelper",
                    "canSilentLoginOldPlugin forbid $wwVid, already success login"
                )
                return false
            }
            // A vid for which this failure check holds is also refused.
            if (QMSettingManager.sharedInstance().isSilentLoginBlackCorpFailCountV3(
                    wwVid
                )
            ) {
                QMLog.log(
                    Log.INFO, "OldPluginHelper",
                    "canSilentLoginOldPlugin fail $wwVid"
                )
                return false
            }
            val info: Account? =
                AccountManager.shareInstance().accountList.getAccountById(accountId)
            val protocolInfo: MailConfig.MailConfigInfo = getProtocolInfo()
            val type = protocolInfo.type
            // The same five types that silentAutoLoginOldPlugin can act on; any other type falls
            // through to false.
            if (type == 1
                || type == 3
                || type == 4
                || type == 5
                || type == 6
            ) {
                val email = protocolInfo.emailAddress

                QMLog.log(
                    Log.INFO, "OldPluginHelper",
                    "canSilentLoginOldPlugin protocolInfo email=$email type=$type accountemail=${info?.email}"
                )

                // QQ mail configs are counted with their address even when the checks below refuse
                // them.
                if (protocolInfo.type == 6) {
                    LogEventReporter.reportEvent(
                        "BLMailColl_MailTab_qqmail",
                        protocolInfo.emailAddress
                    )
                }
                // Biz mail accounts are excluded from silent login.
                val isBussinessAccount: Boolean = info is BizMailAccount
                // Also true when no account has the id, since null differs from any stored
                // address.
                val differentEmail: Boolean = info?.email != protocolInfo.emailAddress
                // Holds when both the stored email and the password are non-empty.
                val isBlackCorp =
                    !TextUtils.isEmpty(protocolInfo.emailAddress) && !TextUtils.isEmpty(protocolInfo.pwd)
                // Gmail addresses are treated as personal and excluded.
                val isPersonal = isGmailAddress(protocolInfo.emailAddress)

                QMLog.log(
                    Log.INFO, "OldPluginHelper",
                    "canSilentLoginOldPlugin differentEmail=$differentEmail isBlackCorp=$isBlackCorp isPersonal=$isPersonal isBussinessAccount=$isBussinessAccount"
                )
                if (differentEmail && isBlackCorp && !isPersonal && !isBussinessAccount) {
                    return true
                }
            }
        } else {
            QMLog.log(
                Log.INFO, "OldPluginHelper",
                "canSilentLoginOldPlugin exist default mail or exist account"
            )
        }
        // Every refusal that was not returned early ends here.
        return false
    }

    /**
     * 记录老插件静默登陆失败
     */
    fun recordSilentLoginFail(accountId: Int, wwVid: Long) {

        // 静默登录退出
        silentLoginActive = false

        // 静默登录失败标志位置位
        QMSettingManager.sharedInstance().setSilentLoginBlackCorpFailV3(wwVid, true)

        // 通知静默登录退出
        Watchers.l(OldPluginSilentLoginWatcher::class.java).onChange(silentLoginActive, false)
    }


    /**
     * 静默登录成功
     */
    fun finishSilentLoginSuccess(accountId: Int) {

        // 静默登录退出
        silentLoginActive = false

        // The account may be missing, in which case the email below becomes empty.
        val info: Account? =
            AccountManager.shareInstance().accountList.getAccountById(accountId)

        // An empty email goes on to the isProbationalMail check as is.
        val email: String = info?.email ?: ""
        // The vid keys every per-vid setting written below.
        val wwVid = AccountManager.shareInstance().getWwVid(accountId)

        // 不是试用账号的情况下，直接关闭多账号支持
        if (!MailUtil.isProbationalMail(email)) {
            // For a non-probational email, multi-account support is turned off and the main
            // account, if any, becomes the default mail account.
            LoginManager.getInstance().setMultiAccountSupport(wwVid, false)
            // May be null; the default account id is then left unchanged.
            val mainAccount: Account? = AccountManager.shareInstance().accountList.mainAccount
            if (mainAccount != null) {
                // Pins the main account's id as the vid's default mail account.
                QMSettingManager.sharedInstance().setDefaultMailAccountID(
                    wwVid,
                    mainAccount.id
                )
            }
        }

        // From now on, isRecentWwVidLogin reports this vid as recent for 30 seconds, even though
        // the active flag is already false.
        vidLoginTimes.put(wwVid, System.currentTimeMillis())

        // Must be set before refreshOldPluginSyncBar, which only syncs while this flag is true.
        QMSettingManager.sharedInstance().setNeedSyncPcStatus(wwVid, true)
        // Marks the vid so that canSilentLoginOldPlugin refuses it later.
        QMSettingManager.sharedInstance().setForbidSilentLoginOldPugin(wwVid, true)

        // Starts the PC status sync that the flag set above allows.
        refreshOldPluginSyncBar(accountId)

        // 通知静默登录结束
        Watchers.l(OldPluginSilentLoginWatcher::class.java).onChange(silentLoginActive, true)

        // The vid is looked up again with the same call as above.
        AccountManager.shareInstance().updateAccountVidState(
            AccountManager.shareInstance().getWwVid(accountId),
            true
        )

        // Starts a mail sync for the newly logged-in account.
        QMMailManager.sharedInstance().sync(
            accountId
        )
    }

    /**
     * 免费企业时返回 alias，否则返回空串
     */
    fun getFreeCorpBizInfo(): String {
        // With no user info, the result stays the empty string.
        val userInfo = UserInfoManager.getInstance().userInfo
        var result = ""
        if (userInfo != null) {
            // Tests the bit 8388608L of attr through WwUtil.hasFlag; the alias is logged either
            // way.
            val isFreeCorp = WwUtil.hasFlag(userInfo.attr, 8388608L)
            QMLog.log(
                Log.INFO,
                "OldPluginHelper",
                "getFreeCorpBizInfo isFree=$isFreeCorp ${String(userInfo.alias, Charsets.UTF_8)}"
            )
            if (isFreeCorp) {
                // The alias bytes are decoded as UTF-8.
                result = String(userInfo.alias, Charsets.UTF_8)
            }
        }
        return result
    }

    /**
     * 上报老插件使用
     */
    private fun reportOldPluginUse(email: String, exist: Boolean, setting: Long) {
        // "exist" is sent as a count of 1 or 0 under "receive_online".
        MailStatReporter.reportCount(
            "receive_online",
            if (exist) 1L else 0L, MailStatReporter.buildExtra(
                email
            )
        )
        // The setting value is sent as decimal text.
        MailStatReporter.reportText("receive", setting.toString())
        // The log mirrors the two reports above: 1 or 0 for "exist", then the setting.
        QMLog.log(Log.INFO, "OldPluginHelper", "oldPluginUseReport " + (if (exist) 1 else 0) + "  $setting")
    }

    /**
     * 老插件的qq邮箱静默登录，获取 wtlogin 票据
     */
    fun getQQWtLogin(
        protocolInfo: MailConfig.MailConfigInfo,
        taskId: String
    ): Observable<String> {
        // The same appid is used to request the signature in fetchWtLoginSt and to read it back
        // with GetLocalSig, so the ticket read matches the one requested.
        val mAppid = 756044602L
        // Passed to fetchWtLoginSt along with the appid.
        val dstAppPri = 2L
        // Logs the address before the ticket request starts.
        QMLog.log(Log.INFO, "OldPluginHelper", "getQQWtLogin " + protocolInfo.emailAddress)
        // fetchWtLoginSt runs on the main thread when subscribed. It emits 0 once a signature is
        // ready, either returned at once or later through StWithoutPasswdListener.
        return Observable.create<Int> { sub ->
            fetchWtLoginSt(mAppid, dstAppPri, sub)
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { a2ret ->
                val holdLogin = QQLoginHelper.getInstance().GetWtloginHelper().GetLastLoginInfo()
                // The last login is read again. With none stored, the chain fails with
                // WtLoginA2Exception.
                if (holdLogin == null) {
                    Observable.error<String>(WtLoginA2Exception())
                } else {
                    // 之前有登陆记录，直接尝试登陆
                    val wtInstance = holdLogin.mAccount
                    // The same helper that fetchWtLoginSt used to request the signature.
                    val loginHelper = QQLoginHelper.getInstance().GetWtloginHelper()
                    // Reads the locally stored signature for the same appid.
                    val sig = loginHelper?.GetLocalSig(wtInstance, mAppid)
                    // Empty info object that GetBasicUserInfo fills.
                    val userInfo = WloginSimpleInfo()
                    // Fills the user info for the stored account.
                    loginHelper?.GetBasicUserInfo(wtInstance, userInfo)
                    // Ticket type 64 is taken from the signature, and its bytes become the string
                    // the chain emits.
                    val key = StringUtil.bytesToString(WtloginHelper.GetUserSigInfoTicket(sig, 64)._sig)
                    // Logs the address and the stored account.
                    QMLog.log(
                        Log.INFO,
                        "OldPluginHelper",
                        "getQQWtLogin success " + protocolInfo.emailAddress + " " + wtInstance
                    )
                    // Success event tied to taskId; the next report sends the same event without
                    // it.
                    LoginStatReporter.reportEvent(
                        "BLMailColl_MailTab_autologin_qq_wt_succ",
                        protocolInfo.emailAddress,
                        taskId
                    )
                    // Same success event, reported with the address only.
                    LogEventReporter.reportEvent(
                        "BLMailColl_MailTab_autologin_qq_wt_succ",
                        protocolInfo.emailAddress
                    )
                    // This key is what silentAutoLoginOldPlugin wraps with
                    // createQQWtStLoginParams.
                    Observable.just(key)
                }
            }.onErrorResumeNext { throwable: Throwable ->
                QMLog.log(Log.INFO, "OldPluginHelper", "getQQWtLogin error $throwable")
                // Every error (a missing login, a non-zero listener result or a thrown exception)
                // is reported as wt_fail.
                LoginStatReporter.reportEvent(
                    "BLMailColl_MailTab_autologin_qq_wt_fail",
                    protocolInfo.emailAddress,
                    taskId
                )
                // Same failure event through LogEventReporter, with the address only.
                LogEventReporter.reportEvent(
                    "BLMailColl_MailTab_autologin_qq_wt_fail",
                    protocolInfo.emailAddress
                )
                // The original error is passed on unchanged, so the caller can still test for
                // WtLoginA2Exception.
                Observable.error<String>(throwable)
            }
    }

    /**
     * 静默读取邮箱配置数据
     */
    fun getProtocolInfo(): MailConfig.MailConfigInfo {
        // Nothing is cached; each call reads the config again.
        return TicketService.get().GetProtocolInfo()
    }

    /**
     * Same result as getProtocolInfo.
     */
    fun getMailConfigInfo(): MailConfig.MailConfigInfo = getProtocolInfo()

    fun isGmailAddress(email: String?): Boolean {
        return !(email == null || email.length == 0) && email.endsWith("gmail.com", ignoreCase = true)
    }

    fun checkOldPluginReceive(email: String) {
        // The result arrives through the callback and is forwarded to reportOldPluginUse.
        try {
            // The callback gets whether mail was received and a setting value, both passed on.
            MailReceiveChecker.getInstance().isReceiveMailFormOldPluginLastSevenDay { exist, setting ->
                reportOldPluginUse(
                    email, exist, setting
                )
            }
        } catch (t: Exception) {
            // An Exception thrown while starting the check is dropped, so silentAutoLoginOldPlugin
            // carries on.
            return
        }
    }

    /**
     * Only value 0 is emitted, never a ticket; getQQWtLogin reads the ticket itself afterwards.
     */
    private fun fetchWtLoginSt(appId: Long, appPri: Long, sub: ObservableEmitter<Int>) {
        // A null last login ends the stream with WtLoginA2Exception below.
        val holdLogin = QQLoginHelper.getInstance().GetWtloginHelper().GetLastLoginInfo()
        if (holdLogin == null) {
            // Logged with no detail; the error itself goes to the emitter below.
            QMLog.log(Log.INFO, "OldPluginHelper", "getQQWtLogin error")
            // This error type lets the QQ path skip its failure reports.
            sub.onError(WtLoginA2Exception())
            // Called after onError on the same emitter.
            sub.onComplete()
        } else {

            // 之前有登陆记录，直接尝试登陆
            val wtInstance = holdLogin.mAccount
            // The listener is set before GetStWithoutPasswd, so an async result reaches this
            // emitter.
            val loginHelper = QQLoginHelper.getInstance().GetWtloginHelper()

            // 设置静默登录返回的内容
            loginHelper?.SetListener(StWithoutPasswdListener(sub))

            // Requests the signature without a password, with sig map 4160 and a new empty
            // WUserSigInfo.
            val a2ret = loginHelper?.GetStWithoutPasswd(wtInstance, appId, appId, appPri, 4160, WUserSigInfo())
            // Only -1001 leaves the emitter open for StWithoutPasswdListener. Any other value, or
            // null when the helper is null, is emitted as a synchronous success.
            if (a2ret == null || a2ret != -1001) {
                QMLog.log(Log.INFO, "OldPluginHelper", "getQQWtLogin sync")
                // 同步返回的成功
                sub.onNext(0)
                // Completes the stream after the synchronous result.
                sub.onComplete()
            }
        }
    }

    /**
     * Bridges the wtlogin callback to the Rx emitter created in getQQWtLogin.
     */
    class StWithoutPasswdListener(private val emitter: ObservableEmitter<Int>) :
        WtloginListener() {
        /**
         * The signature data in the arguments is not read here; only ret is checked.
         */
        override fun OnGetStWithoutPasswd(
            account: String,
            mainSigMap: Long,
            deletedSigMap: Long,
            openAppid: Int,
            subAppid: Long,
            userSig: WUserSigInfo,
            ret: Int,
            errMsg: ErrMsg
        ) {
            // Logged before ret is checked, so every async callback shows up in the log.
            QMLog.log(Log.INFO, "OldPluginHelper", "getQQWtLogin async")
            // A non-zero ret fails the chain. Otherwise the caller reads the stored signature
            // afterwards to get the ticket.
            if (ret != 0) {
                // The message carries ret, so the wt_fail log in getQQWtLogin shows it.
                emitter.onError(Exception("getStWithoutPasswd ret=$ret"))
                // Returning here keeps onNext from running after the error.
                return
            }
            // Emits the same 0 as the synchronous path, so the flatMap in getQQWtLogin handles
            // both alike.
            emitter.onNext(0)
            // Completes the stream after the single value.
            emitter.onComplete()
        }
    }

}
