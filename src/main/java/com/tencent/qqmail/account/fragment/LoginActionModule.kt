/*
 * Handles the use action on the agent-protocol guide screen and picks a login path for the typed
 * address. It can log in again from a saved account, hand off to the agent or WeCom flow, or ask
 * the view model how mail for the address is received and then pass the result to the fragment's
 * agent or protocol login module, or open the manual server editor. Before that server check,
 * wrapWithProtocolCheck can block the flow with a license dialog. Its Observable re-emits the
 * given value when the user agrees, and ends with QQLoginExitException when the user rejects or
 * dismisses the dialog. Each subscription is registered with the base module's dispose tasks, and
 * usernameHint and wwUserName keep values from the latest successful check.
 */
package com.tencent.qqmail.account.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.tencent.qqmail.account.activity.LoginAgentProtocolActivity
import com.tencent.qqmail.account.activity.ProtocolEditActivity
import com.tencent.qqmail.account.authcode.LoginAuthCodeConfig
import com.tencent.qqmail.account.model.AgentConfigData
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.protocol.MailUtil
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AccountManager2
import unnamed.AuthCodeHolder
import unnamed.BaseLoginModule
import unnamed.DialogHelper
import unnamed.LogEventReporter
import unnamed.LoginStatReporter
import unnamed.LoginTrace
import unnamed.QQMailUtil
import unnamed.R

/**
 * Works as a helper of one AgentProtocolGuideFragment: nearly every input (address, account id,
 * login mode, agent type) is read from the fragment when needed, not cached here.
 */
class LoginActionModule(
    val fragment: AgentProtocolGuideFragment,
    private val agentProtocolViewModel: AgentProtocolViewModel
) : BaseLoginModule(fragment, agentProtocolViewModel) {

    /**
     * While false, wrapWithProtocolCheck emits its value right away and skips the exempt bar type
     * check, the stored approval and the dialog.
     */
    var protocolCheckEnabled = false

    /**
     * Empty until checkLoginType succeeds, then overwritten on each successful result; only this
     * class can assign it.
     */
    var usernameHint: String = ""
        private set
    var wwUserName: String = ""
        private set

    /**
     * True only when both conditions hold. The agent type must be 0, 1, 3, 4 or 6, and the address
     * must be a probational mail or equal the current account's email. For example, with agent
     * type 2 the result is false for any address.
     */
    fun isProbationAccount(inputMail: String): Boolean {
        return (fragment.getAgentType() == 0 ||
                fragment.getAgentType() == 1 ||
                fragment.getAgentType() == 3 ||
                fragment.getAgentType() == 4 ||
                fragment.getAgentType() == 6) &&
                (MailUtil.isProbationalMail(inputMail) || isCurrentAccountMail(inputMail))
    }

    /**
     * If no account matches the fragment's account id, the left side is null and the comparison
     * with the non-null mail is false.
     */
    private fun isCurrentAccountMail(mail: String): Boolean {
        return AccountManager2.getInstance().getAccountList().getAccount(fragment.getAccountId())?.email == mail
    }

    /**
     * Shows the loading tip and opens a LoginTrace keyed by this object's hash. It then asks the
     * view model for the receive type, passing login mode 1 as a flag, and branches on the reply
     * on the main thread. ignoreAuthCode only suppresses the auth-code holder for the qiye163
     * case, and loginParam reaches only the non-OAuth direct-receive login.
     */
    fun checkLoginType(ignoreAuthCode: Boolean = false, loginParam: LoginParam? = null) {
        fragment.getTips().show(R.string.loadingTip)
        LoginTrace.begin(hashCode())
        val inputMail = fragment.getInputMail()
        val taskId = "${inputMail}_${System.currentTimeMillis()}"

        LogEventReporter.reportEvent("MailCollection_MailTab_login_check", inputMail)
        LoginStatReporter.report("MailCollection_MailTab_login_check", inputMail, taskId)
        // Bar type 14 adds one extra event on top of the two check events above.
        if (fragment.getAgentConfig()?.bar_type == 14) {
            LogEventReporter.reportEvent("Migrate_cloudlogin_verify", inputMail)
        }

        agentProtocolViewModel.checkLoginType2(
            fragment.getInputMail(), fragment.getLoginFrom(),
            fragment.getLoginMode() == 1
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                usernameHint = data.usernameHintText
                wwUserName = data.wwUserNameField
                QMLog.log(
                    Log.INFO,
                    "LoginActionModule",
                    "2. checkLoginType recvType:${data.recv_type}  ( 0-无服务器信息 1-后台代收 2-客户端直收 )"
                )

                // The log line above labels the receive types 0, 1 and 2. Any value other than 1
                // or 2, including 0, takes the else branch.
                when (data.recv_type) {
                    // This branch and branch 2 leave the loading tip and LoginTrace open. In this
                    // method only the else branch and the error handler close them.
                    1 -> {
                        fragment.getAgentLoginModule().agreeAndAgentServerLogin(data, taskId)
                    }

                    2 -> {
                        // Auth types 1 and 2 go to the auth-URL login. Null URLs and mx become
                        // empty strings, and the type is passed as its decimal string, e.g. 2
                        // becomes "2".
                        if (data.authType == 1 || data.authType == 2) {
                            fragment.getProtocolLoginModule().startAuthLogin(
                                data.redirectUrl ?: "",
                                data.authUrl ?: "",
                                data.server_type,
                                data.serverInfoList,
                                data.authType.toString(),
                                data.mx ?: ""
                            )
                        } else {
                            var authCodeHolder: AuthCodeHolder? = null
                            // The holder is built only for qiye163 addresses when the caller did
                            // not ask to ignore it. Null config strings become "" and null hook
                            // lists become an empty list. In every other case startLogin gets a
                            // null holder.
                            if (data.isQiye163 && !ignoreAuthCode) {
                                authCodeHolder = AuthCodeHolder(
                                    LoginAuthCodeConfig(
                                        data.authCodeLoginUrl ?: "",
                                        data.authCodeLoginSuccessRedirectUrl ?: "",
                                        data.authCodeWemailJsUrl ?: "",
                                        data.authCodeWemailJsMd5 ?: "",
                                        inputMail,
                                        fragment.getLoginFrom(),
                                        data.authCodeHookUrls ?: emptyList(),
                                    )
                                )
                                LogEventReporter.reportEvent("MailTab_login_qiye_netease_login")
                            }
                            fragment.getProtocolLoginModule()
                                .startLogin(
                                    data.server_type,
                                    data.serverInfoList,
                                    taskId = taskId,
                                    mx = data.mx ?: "",
                                    authCodeHolder = authCodeHolder,
                                    loginParam = loginParam,
                                )
                        }
                    }

                    else -> {
                        // The trace ends here because the flow leaves for ProtocolEditActivity.
                        fragment.getTips().hide()
                        LoginTrace.end(hashCode())
                        // Only the first server after sorting is used. A null or empty list passes
                        // null for both receive and send info, so the editor opens without a
                        // prefilled server.
                        val sortedServerInfos = data.serverInfoList?.sortedWith(ServerInfoComparator())
                        WwUtil.startActivity(
                            fragment.requireContext(), ProtocolEditActivity.createIntent(
                                fragment.getAccountId(),
                                fragment.getInputMail(),
                                fragment.getLoginFrom(),
                                sortedServerInfos?.firstOrNull()?.recv_info,
                                sortedServerInfos?.firstOrNull()?.send_info,
                                fragment.getLoginMode() == 1,
                                fragment.getAgentType(),
                                data.server_type,
                                fragment.getEmailSource()
                            )
                        )
                    }

                }
            }, { throwable ->
                QMLog.logThrowable(
                    Log.WARN, "LoginActionModule",
                    "checkLoginType fail ", throwable
                )
                fragment.getTips().hide()
                LoginTrace.end(hashCode())
                // Only app code -662 shows the server's own description. Every other failure, CGI
                // or not, shows the generic request-failed text.
                if (throwable is QMCGIError && throwable.appCode == -662) {
                    DialogHelper.showErrorDialog(fragment.getActivity(), "", throwable.desp)
                } else {
                    DialogHelper.showErrorDialog(
                        fragment.getActivity(),
                        "",
                        WwUtil.getString(R.string.requestFailMessage)
                    )
                }
            }).addToDisposeTasks()
    }

    /**
     * Reports the test events and tells the view model that WeCom use is unsupported, then leaves
     * this screen.
     */
    fun onClickUseWeCom() {
        QMLog.log(Log.INFO, "LoginActionModule", "onClickUseWeCom")
        LogEventReporter.reportEvent(
            "MailCollection_MailTab_cover_login_test",
            fragment.getInputMail()
        )
        // The second event fires only when the fragment knows at least one WeCom account.
        if (!fragment.getWeComAccounts().isEmpty()) {
            LogEventReporter.reportEvent(
                "MailCollection_MailTab_wecomreceive_login_test",
                fragment.getInputMail()
            )
        }
        agentProtocolViewModel.logUseWeComNotSupported()

        // Inside LoginAgentProtocolActivity it returns to the login page. Any other host pushes
        // FolderLoadingFragment for the same account id.
        if (fragment.getActivity() is LoginAgentProtocolActivity) {
            fragment.goToLoginPage()
        } else {
            fragment.startFragment(
                fragment,
                FolderLoadingFragment(fragment.getAccountId())
            )
        }
    }


    /**
     * Picks a path in order. A password-invalid relogin comes first, then a known WeCom address,
     * then a probation account, and last the license-gated server check.
     */
    @SuppressLint("CheckResult")
    fun onUseButtonClick(loginParam: LoginParam? = null) {
        val inputMail = fragment.getInputMail()
        QMLog.log(
            Log.INFO, "LoginActionModule",
            " on use button clicked $inputMail  isFromPwdInvalid:" +
                    "${fragment.isFromPwdInvalid()} useOAuth:${fragment.isUseOAuth()}"
        )
        if (QQMailUtil.isQQMailAccount(inputMail)) {
            LogEventReporter.reportEvent("MailCollection_MailTab_qqmail_click", inputMail)
        }
        // Input state is reset before any branch, so every path starts from a cleared form.
        fragment.resetInputState()

        if (fragment.isFromPwdInvalid()) {
            val account = AccountManager2.getInstance().getAccountList().getAccount(fragment.getAccountId())
            // OAuth accounts with a live session reuse the saved credentials. An expired session
            // or a missing account falls through to the password path.
            if (fragment.isUseOAuth() && account != null && !account.isLoginSessionExpired) {
                fragment.getProtocolLoginModule().startSavedLogin()
            } else {
                QMLog.log(
                    Log.INFO,
                    "LoginActionModule",
                    "invalid pwd to direct login ${account?.email}" +
                            "  account id ${account?.id}"
                )
                // A missing account and an empty stored password both lead to the license dialog.
                // That call passes null, so any loginParam from the caller is dropped on this
                // path.
                val password = account?.password ?: ""
                if (password.isEmpty()) {
                    QMLog.log(Log.INFO, "LoginActionModule", "profile is null ")
                    showUsePrivateProtocolDialog(null)
                } else {
                    if (account != null) {
                        LogEventReporter.reportEvent("MailCollection_MailTab_login_check", fragment.getInputMail())
                        // Rebuilds one server entry (id 0, label "real") from the account's stored
                        // receive and send profile. The relogin therefore targets the saved hosts,
                        // not a fresh server check.
                        val recvHostInfo = HostInfo.fromRecvProfile(account.profile)
                        val sendHostInfo = HostInfo.fromSendProfile(account.profile)
                        val serverInfos: MutableList<ServerInfo> = ArrayList()
                        val taskIs = fragment.getInputMail() + "_" + System.currentTimeMillis()
                        serverInfos.add(ServerInfo(0, "real", recvHostInfo, sendHostInfo))
                        // Empty server type and mx. The password-invalid flag is true here because
                        // this branch runs only when it is set.
                        fragment.getProtocolLoginModule()
                            .startLogin("", serverInfos, fragment.isFromPwdInvalid(), taskIs, "")
                    }
                }
            }
        } else {
            if (fragment.isWeComAccount(inputMail)) {
                fragment.getAgentLoginModule().loginDefaultMail()
            } else if (isProbationAccount(inputMail)) {
                onClickUseWeCom()
            } else {
                showUsePrivateProtocolDialog(loginParam)
            }
        }
    }

    /**
     * Re-verifies the fragment's account. On success it shows the login tip and runs the base
     * login with the same LoginParam. On failure consumeCommonError gets the first chance, and a
     * generic confirm dialog shows otherwise.
     */
    private fun reVerify() {
        QMLog.log(Log.INFO, "LoginActionModule", "reVerify")
        // Clears the verifying flag before the request, so needsReVerify-driven UI does not treat
        // it as still pending while this runs.
        fragment.setVerifying(false)
        fragment.getTips().show(R.string.loadingTip)

        val loginParam = LoginParam(fragment.getLoginFrom())
        val disposable = agentProtocolViewModel.reVerify(fragment.getAccountId(), loginParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                fragment.getTips().show(R.string.loginTip)
                // The same LoginParam is handed to consumeCommonError on failure.
                login(fragment.requireActivity(), loginParam)
            }, { throwable ->
                fragment.dismissLoading()
                // A true result means the base module already showed its own handling for the
                // error. This path only logs.
                if (consumeCommonError(
                        fragment.requireContext(), fragment.getTips(),
                        loginParam, throwable
                    )
                ) {
                    QMLog.log(Log.INFO, "AgentLoginModule", "consumeCommonError")
                } else {
                    fragment.getTips().hide()
                    DialogHelper.showConfirmDialog(
                        fragment.requireContext(), "",
                        WwUtil.getString(R.string.requestFailMessage),
                        WwUtil.getString(R.string.dialogButtonText), null
                    )
                }
            })
        addToDisposeTasks(disposable)
    }

    /**
     * Passes the module itself through the license gate as a token. The error handler is empty, so
     * a reject or dismiss ends the flow with no message.
     */
    fun showUsePrivateProtocolDialog(loginParam: LoginParam? = null) {
        QMLog.log(Log.INFO, "LoginActionModule", "1. showUsePrivateProtocolDialog")
        val disposable = wrapWithProtocolCheck(this, false)
            .subscribe({
                // A pending re-verification takes priority over the receive-type check.
                if (fragment.needsReVerify()) {
                    triggerReVerify(this)
                } else {
                    checkLoginType(false, loginParam)
                }
            }, { })
        addToDisposeTasks(disposable)
    }

    /**
     * Resolves in order: checks disabled, then an exempt bar type from the agent config, then
     * approval already stored, and finally the dialog. The first three complete at once with data.
     * Only the dialog path waits on the user.
     */
    fun <T : Any> wrapWithProtocolCheck(data: T, isQQLogin: Boolean = false): Observable<T> {
        if (!protocolCheckEnabled) {
            return Observable.create {
                emitData(data, it)
            }
        }
        val agentConfigData = fragment.getAgentConfig()
        if (AgentConfigData.isExemptBarType(agentConfigData?.bar_type)) {
            return Observable.just(data)
        }
        // Approval is stored and read under the first account's id, not the fragment's account.
        // Once granted, it covers later checks for any address.
        val approveProtocolLicense = QMSettingManager.sharedInstance()
            .isApproveProtocolLicense(AccountManager2.getInstance().getAccountIdAt(0))
        if (approveProtocolLicense) {
            return Observable.just(data)
        }

        // show dialog to ask the user to approve protocol
        return Observable.create {
            showPrivacyDialogAndEmit(this, isQQLogin, data, it)
        }
    }


    /**
     * Static helpers take the module explicitly. The dialog callbacks can then report events and
     * finish the emitter without capturing more than they are passed.
     */
    companion object {

        /**
         * Reports disagree events by login mode and, in mode 1, by IMAP (type 1) versus POP. It
         * then ends the stream with QQLoginExitException. By the RxJava contract the onComplete
         * after onError has no effect.
         */
        private fun onPrivacyRejectClick(
            module: LoginActionModule,
            inputMail: String,
            qqLogin: Boolean,
            emitter: ObservableEmitter<*>,
            view: View
        ) {
            QMLog.log(
                Log.INFO, "LoginActionModule",
                "showUsePrivateProtocolDialog reject"
            )
            if (module.fragment.getLoginMode() == 1) {
                if (module.fragment.getLoginInfo().type == 1) {
                    LogEventReporter.reportEvent("Blacklist_MailCollection_BottomUp_IMAP_LicenseAgreement_disagree", inputMail)
                } else {
                    LogEventReporter.reportEvent("Blacklist_MailCollection_BottomUp_POP_LicenseAgreement_disagree", inputMail)
                }
                LogEventReporter.reportEvent("BLMailColl_MailTab_login_LicenseAgreement_disagree", inputMail)
            } else {
                LogEventReporter.reportEvent("MailCollection_MailTab_login_LicenseAgreement_disagree", inputMail)
            }
            if (qqLogin) {
                LogEventReporter.reportEvent("MailCollection_MailTab_qqlogin_agreement_disagree", inputMail)
            }
            emitter.onError(QQLoginHelper.QQLoginExitException())
            emitter.onComplete()
        }

        /**
         * Stores approval under the first account's id, so later wrapWithProtocolCheck calls
         * return before the dialog. It then emits data to continue the flow. Here only modes 1 and
         * 0 report an agree event, while reject and show use a plain else.
         */
        private fun <T : Any> onPrivacyAgreeClick(
            module: LoginActionModule,
            inputMail: String,
            qqLogin: Boolean,
            emitter: ObservableEmitter<T>,
            data: T,
            view: View
        ) {
            QMLog.log(
                Log.INFO, "LoginActionModule",
                "showUsePrivateProtocolDialog agree"
            )
            QMSettingManager.sharedInstance()
                .setApproveProtocolLicense(AccountManager2.getInstance().getAccountIdAt(0), true)
            if (module.fragment.getLoginMode() == 1) {
                if (module.fragment.getLoginInfo().type == 1) {
                    LogEventReporter.reportEvent("Blacklist_MailCollection_BottomUp_IMAP_LicenseAgreement_agree", inputMail)
                } else {
                    LogEventReporter.reportEvent("Blacklist_MailCollection_BottomUp_POP_LicenseAgreement_agree", inputMail)
                }
                LogEventReporter.reportEvent("BLMailColl_MailTab_login_LicenseAgreement_agree", inputMail)
            } else if (module.fragment.getLoginMode() == 0) {
                LogEventReporter.reportEvent("MailCollection_MailTab_login_LicenseAgreement_agree", inputMail)
            }
            if (qqLogin) {
                LogEventReporter.reportEvent("MailCollection_MailTab_qqlogin_agreement_agree", inputMail)
            }
            emitter.onNext(data)
            emitter.onComplete()
        }

        /**
         * Runs on any close of the dialog. In RxJava a create emitter reports disposed once it has
         * terminated, so after an agree or reject no second error is sent. A bare dismiss ends the
         * stream with QQLoginExitException.
         */
        private fun onPrivacyDialogDismiss(
            emitter: ObservableEmitter<*>,
            inputMail: String,
            di: DialogInterface
        ) {
            if (!emitter.isDisposed) {
                emitter.onError(QQLoginHelper.QQLoginExitException())
                emitter.onComplete()
            }
            // 弹框关闭回调
            LogEventReporter.reportEvent("MailCollection_MailTab_login_LicenseAgreement_shouqi", inputMail)
        }

        /**
         * Lets the subscriber in showUsePrivateProtocolDialog reach the private reVerify through
         * the companion.
         */
        private fun triggerReVerify(module: LoginActionModule) {
            module.reVerify()
        }

        /**
         * Emits exactly one value and completes. This gives the disabled-check path the same
         * single-item shape as the dialog path.
         */
        private fun <T : Any> emitData(data: T, emitter: ObservableEmitter<T>) {
            emitter.onNext(data)
            emitter.onComplete()
        }

        /**
         * Reports the show events by login mode and source, then opens ProtocolFragment. The
         * emitter stays open until one of the three callbacks ends it, so the subscriber waits on
         * the user's choice.
         */
        private fun <T : Any> showPrivacyDialogAndEmit(
            module: LoginActionModule,
            qqLogin: Boolean,
            data: T,
            emitter: ObservableEmitter<T>
        ) {
            val inputMail = module.fragment.getInputMail()
            if (module.fragment.getLoginMode() == 1) {
                if (module.fragment.getLoginInfo().type == 1) {
                    LogEventReporter.reportEvent("Blacklist_MailCollection_BottomUp_IMAP_LicenseAgreement_show", inputMail)
                } else {
                    LogEventReporter.reportEvent("Blacklist_MailCollection_BottomUp_POP_LicenseAgreement_show", inputMail)
                }
                LogEventReporter.reportEvent("BLMailColl_MailTab_login_LicenseAgreement_show", inputMail)
            } else {
                LogEventReporter.reportEvent("MailCollection_MailTab_login_LicenseAgreement_show", inputMail)
            }
            if (qqLogin) {
                LogEventReporter.reportEvent("MailCollection_MailTab_qqlogin_agreement", inputMail)
            }
            ProtocolFragment.show(
                module.fragment.requireContext(),
                {
                    onPrivacyAgreeClick(module, inputMail, qqLogin, emitter, data, it)
                },
                {
                    onPrivacyRejectClick(module, inputMail, qqLogin, emitter, it)
                },
                {
                    onPrivacyDialogDismiss(emitter, inputMail, it)
                })
        }
    }
}
