/*
 * Runs the login flows of the agent protocol guide screen: agent-server login after a type check,
 * QQ login through the H5 path or SSO, login from a pending mail-app auth scheme, and a prefilled
 * default-mail login. Each flow reads input from the fragment and builds an RxJava chain that ends
 * in an AgentProtocolViewModel login call. It then switches to the main thread, shows a success
 * tip and calls onLoginSuccess, or on failure lets consumeCommonError try first and otherwise
 * picks a dialog by error type and app code. The SSO chain runs getQqAccessCode, the agreement
 * check, getQQMailAuthCode (which may open a second-password dialog handled by
 * doVerifySecondPassword) and agentLogin, with accessCode shared between those last steps. Every
 * chain is registered through addToDisposeTasks.
 */
package com.tencent.qqmail.account.fragment

import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.account.activity.IntentParam
import com.tencent.qqmail.account.activity.ProtocolEditActivity
import com.tencent.qqmail.account.activity.TransferMailSuccessActivity
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError
import com.tencent.qqmail.view.dialog.PasswordDialog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.BaseLoginModule
import unnamed.DialogHelper
import unnamed.EncryptUtil
import unnamed.KeyboardUtil
import unnamed.LogEventReporter
import unnamed.LogStatDomain
import unnamed.LoginConstants
import unnamed.LoginResult
import unnamed.LoginStatReporter
import unnamed.LoginTrace
import unnamed.MailDomainHelper
import unnamed.QQMailUtil
import unnamed.QqMailAuthSchema
import unnamed.R
import unnamed.TencentHelper
import java.util.HashMap

/**
 * The fragment supplies input values, the tips view, navigation and agent config, and the view
 * model performs the network logins. Both are also handed to BaseLoginModule, which provides
 * onLoginStart, onLoginSuccess, consumeCommonError and addToDisposeTasks.
 */
class AgentLoginModule(
    private val fragment: AgentProtocolGuideFragment,
    private val agentProtocolViewModel: AgentProtocolViewModel
) : BaseLoginModule(fragment, agentProtocolViewModel) {

    /**
     * Set by getQqAccessCode on each subscription and handed to tencent.login, so this field holds
     * the listener of the most recent SDK login request.
     */
    private var qqAuthListener: IUiListener? = null
    /**
     * Starts empty. getQQMailAuthCode stores the code that comes with a second-password request
     * here, and doVerifySecondPassword sends it with each attempt and replaces it with the code
     * returned after a failed attempt.
     */
    private var accessCode = ""

    /**
     * Logs in through the agent server with the server info of one entry from a type-check result.
     * If agentLoginTypeCheckData is null, only the check event is reported and no login starts.
     * taskId ties every step and fail stat of this attempt together so the reports can be joined.
     */
    fun agreeAndAgentServerLogin(agentLoginTypeCheckData: AgentLoginTypeCheckBodyData?, taskId: String) {
        val account = fragment.getInputMail()
        QMLog.log(Log.INFO, "AgentLoginModule", "agreeAndAgentServerLogin $account")

        // Booleans sort false before true, so entries that have a recv_info come first and keep
        // their order because sortedBy is stable. Example: [A(no recv), B(recv), C(recv)] becomes
        // [B, C, A], so B is used.
        val serverInfoList = agentLoginTypeCheckData?.serverInfoList
            ?.sortedBy { it.recv_info == null }

        // recvInfo and sendInfo always come from the same first entry; both are null when the
        // data, its list or the list itself is null or empty.
        val recvInfo = serverInfoList?.firstOrNull()?.recv_info

        val sendInfo = serverInfoList?.firstOrNull()?.send_info

        // Because of the sort, the Known event is reported whenever any entry has a recv_info, not
        // only when the first entry in the original list does.
        val eventName =
            if (recvInfo != null) "MailCollection_MailTab_login_check_Known" else "MailCollection_MailTab_login_check_UnKnown"

        LogEventReporter.report(eventName, account)
        LoginStatReporter.reportStep(eventName, account, taskId)

        // One LoginParam object is shared by the request and by both the success and error
        // handlers of this attempt.
        val loginParam = LoginParam(fragment.getLoginScene())

        if (agentLoginTypeCheckData != null) {
            // The triple carries account, password or auth code, and a flag that is true only when
            // the second value is an auth code; the empty string fills the argument slot between
            // sendInfo and that flag.
            getMailAndPWDOrAuthCode().flatMap { triple ->
                agentProtocolViewModel.agentLogin(
                    triple.first,
                    triple.second,
                    recvInfo,
                    sendInfo,
                    "",
                    triple.third,
                    loginParam
                )
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success path: the tip and QQ-only stats come first, then onLoginSuccess,
                    // then the optional transfer screen and the final success stats.
                    fragment.tips.showSuccess(R.string.loginSuccess)
                    if (QQMailUtil.isQQMail(account)) {
                        LogEventReporter.report(
                            "MailCollection_MailTab_qqmail_login_success",
                            account
                        )
                        LoginStatReporter.reportStep(
                            "MailCollection_MailTab_qqmail_login_success",
                            account,
                            taskId
                        )
                    }
                    LoginTrace.success(hashCode())
                    onLoginSuccess(fragment.requireActivity(), loginParam)
                    // Only when the agent config has bar_type 14 is the migrate event reported and
                    // TransferMailSuccessActivity opened on top of what onLoginSuccess started.
                    val barData = fragment.getAgentConfig()
                    if (barData != null && barData.bar_type == 14) {
                        LogEventReporter.report("Migrate_cloudlogin_success_selflogin", account)
                        WwUtil.startActivity(
                            fragment.context,
                            Intent(fragment.context, TransferMailSuccessActivity::class.java)
                        )
                    }
                    LogEventReporter.report("MailCollection_MailTab_login_check_success", account)
                    LoginStatReporter.reportStep(
                        "MailCollection_MailTab_login_check_success",
                        account,
                        taskId
                    )
                }, { it ->
                    QMLog.log(Log.INFO, "AgentLoginModule", "agreeAndAgentServerLoginError ${it.message}")
                    // The fail stats use a fixed server label and an empty error text; the host
                    // value falls back to an empty string when the fragment's host config cannot
                    // be parsed.
                    val server = "biz"
                    val error = ""
                    LogEventReporter.report("MailCollection_MailTab_Client_check_fail_all", server)
                    LogEventReporter.report("MailCollection_MailTab_login_check_fail", account)
                    LoginStatReporter.reportFail(
                        "MailCollection_MailTab_Client_check_fail_all",
                        account,
                        taskId,
                        server,
                        HostInfo.parseRecvInfo(fragment.getHostConfig())?.toSafeString() ?: "",
                        error
                    )
                    if (QQMailUtil.isQQMail(account)) {
                        LogEventReporter.report("MailCollection_MailTab_qqmail_fail", account)
                        LoginStatReporter.reportFail("MailCollection_MailTab_qqmail_fail", account, taskId, "qq", "", "")
                    }

                    // The trace is failed before any dialog decision, so every error branch below
                    // is counted as a failure.
                    LoginTrace.fail(hashCode())
                    // When the base class handles the error (returns true), this flow only logs
                    // and shows nothing itself.
                    if (consumeCommonError(
                            fragment.requireContext(),
                            fragment.tips,
                            loginParam,
                            it
                        )
                    ) {
                        QMLog.log(Log.INFO, "AgentLoginModule", "consumeCommonError")
                    } else {
                        // Choice of reaction, traced: a QMCGIError with appCode -116 for a non-QQ
                        // account shows the reauth dialog with the account filled into the hint;
                        // the same code for a QQ account shows qqLoginFailed, because the QQ check
                        // comes first; appCode -115 or -390 goes to the protocol edit branch; any
                        // non-QMCGIError shows the generic loginFailed message.
                        if (it is QMCGIError) {
                            if (it.appCode != -115 && it.appCode != -390) {
                                if (QQMailUtil.isQQMail(account)) {
                                    fragment.tips.hide()
                                    DialogHelper.showConfirmDialog(
                                        fragment.getActivity(),
                                        "",
                                        WwUtil.getString(R.string.qqLoginFailed),
                                        WwUtil.getString(R.string.confirm),
                                        null
                                    )
                                } else if (it.appCode == -116) {
                                    // 密码错误
                                    fragment.tips.hide()
                                    LogEventReporter.report("TxMail_PwdWrong_loginwrong", account)
                                    DialogHelper.showConfirmDialog(
                                        fragment.getActivity(),
                                        WwUtil.getString(R.string.loginErrorTitle),
                                        java.lang.String.format(
                                            WwUtil.getString(R.string.loginErrorReauthHint),
                                            account
                                        ),
                                        WwUtil.getString(R.string.loginErrorButton),
                                        null
                                    )
                                } else {
                                    fragment.tips.hide()
                                    DialogHelper.showMessageDialog(
                                        fragment.getActivity(),
                                        "",
                                        WwUtil.getString(R.string.loginFailed)
                                    )
                                }
                            } else {
                                fragment.tips.hide()
                                // With entry type 1 the protocol edit screen opens with the found
                                // recv/send info, falling back to values parsed from the
                                // fragment's host config, plus the guide doc URL from the agent
                                // config.
                                if (fragment.getEntryType() == 1) {
                                    WwUtil.startActivity(
                                        fragment.getContext(),
                                        ProtocolEditActivity.createIntent(
                                            fragment.getAccountId(),
                                            account,
                                            fragment.getInputPassword(),
                                            recvInfo ?: HostInfo.parseRecvInfo(fragment.getHostConfig()),
                                            sendInfo ?: HostInfo.parseSendInfo(fragment.getHostConfig()),
                                            fragment.getEntryType() == 1,
                                            fragment.getLoginScene(),
                                            agentLoginTypeCheckData.server_type,
                                            IntentParam(fragment.getAgentConfig()?.guide_doc_url)
                                        )
                                    )
                                } else {
                                    // With any other entry type, the protocol edit screen opens
                                    // only for bar_type 14, and it gets recvInfo and sendInfo as
                                    // they are, possibly null, plus the bar type; otherwise only
                                    // the protocol error hint is shown.
                                    val barData = fragment.getAgentConfig()
                                    if (barData != null && barData.bar_type == 14) {
                                        fragment.tips.hide()
                                        fragment.startActivity(
                                            ProtocolEditActivity.createIntent(
                                                fragment.getAccountId(),
                                                account,
                                                fragment.getInputPassword(),
                                                recvInfo,
                                                sendInfo,
                                                false,
                                                fragment.getLoginScene(),
                                                agentLoginTypeCheckData.server_type,
                                                IntentParam(bar_type = fragment.getAgentConfig()?.bar_type ?: 0)
                                            )
                                        )
                                    } else {
                                        DialogHelper.showConfirmDialog(
                                            fragment.getActivity(),
                                            "",
                                            WwUtil.getString(R.string.protocolErrorHint),
                                            WwUtil.getString(R.string.confirm),
                                            null
                                        )
                                    }
                                }
                            }
                        } else {
                            fragment.tips.hide()
                            DialogHelper.showMessageDialog(
                                fragment.getActivity(),
                                "",
                                WwUtil.getString(R.string.loginFailed)
                            )
                        }
                    }
                }).addToDisposeTasks()
        }
    }

    /**
     * If the stored Tencent OAuth setting for the fragment's account is on, the whole flow is
     * handed to qqSSOLogin. Otherwise credentials from getMailAndPWDOrAuthCode pass the agreement
     * check and then go to agentLogin with no server info.
     */
    fun doQQH5Login() {
        if (QMSettingManager.sharedInstance()
                .getTencentOAuth(AccountManager.shared().getAccountById(fragment.getAccountId()))
        ) {
            QMLog.i("AgentLoginModule", "do qq h5 login by sso")
            qqSSOLogin()
            return
        }
        val loginParam = LoginParam(fragment.getLoginScene())
        LoginTrace.start(hashCode())
        // The value named pair is the credential triple; checkAgreed receives it with true and
        // passes it on to the next flatMap.
        getMailAndPWDOrAuthCode().flatMap { pair ->
            fragment.getAgreementChecker().checkAgreed(pair, true)
        }.observeOn(AndroidSchedulers.mainThread())
            .flatMap { pair ->
                fragment.tips.showLoading(R.string.loggingIn)
                LogEventReporter.report(
                    "MailCollection_MailTab_login_check",
                    fragment.getInputMail()
                )
                // prepareQQLogin runs before agentLogin is subscribed, so the fragment is prepared
                // before the request starts.
                fragment.prepareQQLogin()
                agentProtocolViewModel.agentLogin(
                    pair.first, pair.second,
                    null, null, "", pair.third, loginParam
                )
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both the code-success and check-success events are reported before the tip and
                // onLoginSuccess; the qqmail success event and trace success follow them.
                LogEventReporter.report(
                    "MailCollection_MailTab_qqlogin_code_success",
                    fragment.getInputMail()
                )
                LogEventReporter.report(
                    "MailCollection_MailTab_login_check_success",
                    fragment.getInputMail()
                )
                fragment.tips.showSuccess(R.string.loginSuccess)
                onLoginSuccess(fragment.requireActivity(), loginParam)
                LogEventReporter.report(
                    "MailCollection_MailTab_qqmail_login_success",
                    fragment.getInputMail()
                )
                LoginTrace.success(hashCode())
            }, { onQQLoginError(it, loginParam) }).addToDisposeTasks()
    }

    /**
     * Returns a cold Observable: each subscription resets the SDK target-app cache and starts a
     * new SSO login, then emits one non-empty access token and completes. If QQ is not installed
     * and the OAuth setting is off, it fails at once with QQLoginExitException. qqAccount is used
     * only in the log line.
     */
    fun getQqAccessCode(qqAccount: String): Observable<String> {
        return Observable.create { emitter ->
            Tencent.resetTargetAppInfoCache()
            if (TencentHelper.getInstance().getTencent().isQQInstalled(WwUtil.appContext) || QMSettingManager.sharedInstance()
                    .getTencentOAuth(AccountManager.shared().getAccountById(fragment.getAccountId()))
            ) {
                val tencent = TencentHelper.getInstance().getTencent()
                Tencent.setIsPermissionGranted(true)
                QMLog.i(
                    "AgentLoginModule",
                    "sessionValid ${tencent.isSessionValid} activity ${fragment.activity}"
                )
                // The SSO login is started only while the fragment is attached to an activity,
                // because tencent.login needs one.
                if (fragment.activity != null) {
                    QMLog.i("AgentLoginModule", "do qq sso login for account $qqAccount")
                    val map: MutableMap<String, Any> = HashMap()
                    // The scope requested from the SDK is "all".
                    map[LoginConstants.KEY_SCOPE] = "all"
                    qqAuthListener = object : IUiListener {
                        override fun onComplete(response: Any) {
                            // An empty JSON response ends the stream with QQLoginExitException
                            // instead of a token.
                            val jsonResponse = response as JSONObject
                            if (jsonResponse.length() == 0) {
                                QMLog.log(
                                    Log.ERROR,
                                    "AgentLoginModule",
                                    "qqOauthLogin 返回为空"
                                )
                                emitter.onError(QQLoginHelper.QQLoginExitException())
                                emitter.onComplete()
                                return
                            }
                            QMLog.log(
                                Log.INFO,
                                "QQLoginHelper",
                                "qqOauthLogin response received"
                            )
                            // A token that comes back empty also ends with QQLoginExitException;
                            // only a non-empty token reaches onNext.
                            val accessToken: String? =
                                jsonResponse.getString("access_token")
                            if (TextUtils.isEmpty(accessToken)) {
                                QMLog.log(
                                    Log.ERROR,
                                    "AgentLoginModule",
                                    "qqOauthLogin accessToken empty"
                                )
                                emitter.onError(QQLoginHelper.QQLoginExitException())
                                emitter.onComplete()
                                return
                            }
                            LogEventReporter.report(
                                "MailCollection_MailTab_qqlogin_jumpback",
                                fragment.getInputMail()
                            )
                            emitter.onNext(accessToken as String)
                            emitter.onComplete()
                        }

                        // An SDK error and a user cancel both become QQLoginExitException, so
                        // downstream handlers treat them the same as an empty response.
                        override fun onError(uiError: UiError) {
                            emitter.onError(QQLoginHelper.QQLoginExitException())
                            emitter.onComplete()
                            QMLog.log(
                                Log.INFO,
                                "AgentLoginModule",
                                "qqOauthLogin onError = " + uiError.errorDetail
                            )
                        }

                        override fun onCancel() {
                            emitter.onError(QQLoginHelper.QQLoginExitException())
                            emitter.onComplete()
                            QMLog.log(Log.INFO, "AgentLoginModule", "qqOauthLogin onCancel")
                        }

                        // Warnings are only logged; the emitter stays open and waits for
                        // onComplete, onError or onCancel.
                        override fun onWarning(i: Int) {
                            QMLog.log(
                                Log.INFO,
                                "AgentLoginModule",
                                "qqOauthLogin onWarning = $i"
                            )
                        }
                    }
                    tencent.login(fragment.activity, qqAuthListener, map)
                }
            } else {
                emitter.onError(QQLoginHelper.QQLoginExitException())
                emitter.onComplete()
            }
        }
    }

    /**
     * 通过第二密码获取qq邮箱授权码
     * @param text 输入的第二密码
     * @param dialog 密码框
     */
    private fun doVerifySecondPassword(text: String, dialog: PasswordDialog, emitter: ObservableEmitter<String>) {
        // Checks one second-password attempt. A status of 0 emits the returned auth code and
        // closes the dialog. Any other status shows an error tip, keeps the dialog open and stores
        // the returned code in accessCode for the next try. A failed request closes the dialog and
        // ends the stream with that error.
        dialog.hideErrorTips()
        // The password is sent as its 32-character MD5 string together with the current
        // accessCode, so a later attempt uses whatever code the previous reply stored.
        VidCgiManager.getQQMailAuthCodeBySecondPwd(accessCode, EncryptUtil.MD5With32Charactor(text))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                QMLog.log(Log.ERROR, "AgentLoginModule", "getQQMailAuthCodeBySecondPwd code = ${it.first}")
                // A nonzero status counts as a wrong password: the stream stays open so the user
                // can retry in the same dialog.
                if (it.first != 0) {
                    LogEventReporter.report(
                        "MailCollection_MailTab_qqlogin_code_fail",
                        fragment.getInputMail()
                    )
                    dialog.setErrorTips(WwUtil.getString(R.string.secondPasswordError))
                    accessCode = it.second
                } else {
                    // 成功
                    emitter.onNext(it.second)
                    emitter.onComplete()
                    dialog.hide()
                }
            }, {
                // A failed request (as opposed to a wrong password) always closes the dialog, so
                // no further retries are possible after it.
                dialog.hide()
                emitter.onError(it)
                emitter.onComplete()
                QMLog.log(Log.ERROR, "AgentLoginModule", "getQQMailAuthCodeBySecondPwd error $it")
            })
    }

    /**
     * 获取QQ邮箱授权码
     * @param qqAccessCode QQ的AccessCode
     */
    private fun getQQMailAuthCode(qqAccessCode: String): Observable<String> {
        // Turns a QQ access code into a mail auth code. The status in it.first decides the
        // outcome: 0 emits it.second; 2, 3 and 4 fail with QQSSOLoginException carrying the
        // account closed, closing or not-exist text; 1 asks for the second password; any other
        // value fails with QQLoginExitException. Example: status 3 ends the chain with the
        // loginAccountClosing message.
        return VidCgiManager.getQQMailAuthCode(qqAccessCode)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Observable.create is used so that the stream can stay open while the password
                // dialog waits for user input.
                Observable.create<String> { emitter ->
                    val account = fragment.getInputMail()
                    if (it.first == 0) {
                        emitter.onNext(it.second)
                        emitter.onComplete()
                        return@create
                    }
                    if (it.first != 1) {
                        // 无第二密码提示框
                        val throwable: Throwable = when (it.first) {
                            2 -> QQLoginHelper.QQSSOLoginException(WwUtil.getString(
                                R.string.loginAccountClosed))
                            3 -> QQLoginHelper.QQSSOLoginException(WwUtil.getString(
                                R.string.loginAccountClosing))
                            4 -> QQLoginHelper.QQSSOLoginException(WwUtil.getString(
                                R.string.loginAccountNoExist))
                            else -> QQLoginHelper.QQLoginExitException()
                        }
                        emitter.onError(throwable)
                        emitter.onComplete()
                        return@create
                    }
                    LogEventReporter.report(
                        "MailCollection_MailTab_qqlogin_code_popup_show",
                        account
                    )
                    // 需要输入第二密码
                    accessCode = it.second
                    val dialog =
                        PasswordDialog(fragment.activity)
                    dialog.setTransformationMethod(
                        PasswordTransformationMethod.getInstance())
                    dialog.show()
                    // Cancelling the dialog ends the chain with QQLoginExitException, which the
                    // callers' error handlers treat as a failed QQ login.
                    dialog.setCancelListener {
                        emitter.onError(QQLoginHelper.QQLoginExitException())
                        emitter.onComplete()
                        dialog.cancel()
                    }
                    // Empty input is ignored and the dialog stays open; non-empty input reports
                    // the verify event and starts one verification.
                    dialog.setVerifyListener {
                        val text: Editable? = dialog.editText.text
                        if (!TextUtils.isEmpty(text)) {
                            LogEventReporter.report(
                                "MailCollection_MailTab_qqlogin_code_verify",
                                account
                            )
                            doVerifySecondPassword(
                                text.toString(),
                                dialog,
                                emitter
                            )
                        }
                    }
                    dialog.setNeedEye(true)
                    // The Enter key on key-down does the same as the verify button; returning
                    // false leaves the event unconsumed for default handling.
                    dialog.editText.setOnKeyListener { _, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                            val text: Editable? = dialog.editText.text
                            if (!TextUtils.isEmpty(text)) {
                                LogEventReporter.report(
                                    "MailCollection_MailTab_qqlogin_code_verify",
                                    account
                                )
                                doVerifySecondPassword(
                                    text.toString(),
                                    dialog,
                                    emitter
                                )
                            }
                        }
                        false
                    }
                    // The keyboard is shown right away so the user can type the second password
                    // without tapping the field.
                    KeyboardUtil.setKeyboardVisible(dialog.editText, true)
                }
            }
    }

    /**
     * Supplies credentials for agentLogin as (account, secret, isAuthCode). For a QQ mail account
     * the secret is an auth code requested through the fragment's auth code helper and the flag is
     * true; for any other account the typed password is emitted at once with false.
     */
    fun getMailAndPWDOrAuthCode(): Observable<Triple<String, String, Boolean>> {
        val account = fragment.getInputMail()
        return if (QQMailUtil.isQQMail(account)) {
            fragment.getAuthCodeHelper().requestAuthCode(account, fragment.activity).map {
                Triple(account, it, true)
            }
        } else {
            QMLog.log(Log.INFO, "AgentLoginModule", " getMailAndPWDOrAuthCode is not qq mail $account")
            Observable.just(Triple(fragment.getInputMail(), fragment.getInputPassword(), false))
        }
    }

    fun goQQmailAuthLogin() {
        // A pending auth scheme is consumed at most once: it is cleared before validation, so a
        // scheme lacking an email or an auth code is dropped and nothing is shown.
        val emailAuthScheme = QqMailAuthSchema.getPendingAuth()
        if (emailAuthScheme != null) {
            QMLog.log(Log.INFO, "AgentLoginModule", "goQQmailAuthLogin $emailAuthScheme")
            QqMailAuthSchema.setPendingAuth(null)
            if (emailAuthScheme.getEmail().isNullOrEmpty() || emailAuthScheme.getAuthCode().isNullOrEmpty()) {
                return
            }
            fragment.tips.showLoading(R.string.loggingIn)
            // The scheme's email replaces the typed address, so getInputMail below and later flows
            // use the address from the scheme.
            emailAuthScheme.getEmail()?.let {
                fragment.setInputMail(it)
            }
            val mailAddress = fragment.getInputMail()
            val loginParam = LoginParam(fragment.getLoginScene())
            LogEventReporter.report("MailTab_mailappquickAuthorize_loading", mailAddress)
            agentProtocolViewModel.loginByAuthScheme(emailAuthScheme, loginParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fragment.tips.showSuccess(R.string.loginSuccess)
                    onLoginSuccess(fragment.requireActivity(), loginParam)
                    LogStatDomain.reportString(
                        "add_address_success_by_mailapp",
                        MailDomainHelper.getDomain(emailAuthScheme.getEmail())
                    )
                }, { it ->
                    QMLog.i("AgentLoginModule", "qq mail auth login failed $it")
                    // Failure stats use the scheme's email (empty string if null); the extra
                    // total-info stat is sent only for a QMCGIError, with fixed values.
                    val name = emailAuthScheme.getEmail()
                    LogStatDomain.reportString(
                        "add_address_fail_by_mailapp",
                        name ?: ""
                    )
                    if (it is QMCGIError) {
                        LogStatDomain.reportLong(
                            "add_fail_total_info",
                            0L,
                            "0"
                        )
                    }
                    // The tip is hidden before consumeCommonError here, so any dialog shown by the
                    // base class does not appear over a loading tip.
                    fragment.tips.hide()
                    if (consumeCommonError(
                            fragment.requireContext(),
                            fragment.tips,
                            loginParam,
                            it
                        )
                    ) {
                        QMLog.log(Log.INFO, "AgentLoginModule", "consumeCommonError")
                    } else if (it is QMLoginError) {
                        // For a QMLoginError, only an auth failure type gets the auth hint dialog
                        // whose confirm calls fragment.onLoginErrorConfirm; other types get the
                        // generic action dialog.
                        if (LoginResult.isAuthFailure(it.loginErrorType)) {
                            DialogHelper.showConfirmDialog(
                                fragment.getActivity(),
                                "",
                                WwUtil.getString(R.string.authLoginErrorHint),
                                WwUtil.getString(R.string.confirm),
                                DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> fragment.onLoginErrorConfirm() })
                        } else {
                            showLoginErrorDialog()
                        }
                    } else if (it is QMCGIError) {
                        // For a QMCGIError, appCode -115 shows the protocol hint; otherwise a
                        // non-blank server description is shown as it is; a blank one falls back
                        // to the generic dialog.
                        if (it.appCode == -115) {
                            DialogHelper.showConfirmDialog(
                                fragment.getActivity(),
                                "",
                                WwUtil.getString(R.string.protocolErrorHint),
                                WwUtil.getString(R.string.confirm),
                                DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> fragment.onLoginErrorConfirm() })
                        } else if (it.desp.isNotBlank()) {
                            DialogHelper.showConfirmDialog(
                                fragment.getActivity(),
                                "",
                                it.desp,
                                WwUtil.getString(R.string.confirm),
                                DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> fragment.onLoginErrorConfirm() })
                        } else {
                            showLoginErrorDialog()
                        }
                    } else {
                        showLoginErrorDialog()
                    }
                }).addToDisposeTasks()
        }
    }

    private fun onQQLoginError(agentThrowable: Throwable, loginParam: LoginParam) {
        LogEventReporter.report(
            "MailCollection_MailTab_login_check_fail",
            fragment.getInputMail()
        )
        LoginTrace.fail(hashCode())
        LogEventReporter.report("MailCollection_MailTab_qqmail_fail", fragment.getInputMail())
        LoginStatReporter.reportFail(
            "MailCollection_MailTab_qqmail_fail",
            fragment.getInputMail(),
            fragment.getInputMail() + "_" + System.currentTimeMillis(),
            "qq",
            "",
            ""
        )
        if (consumeCommonError(fragment.requireContext(), fragment.tips, loginParam, agentThrowable)) {
            QMLog.log(Log.INFO, "AgentLoginModule", "consumeCommonError")
        } else if (agentThrowable is QMCGIError) {
            fragment.tips.hide()
            DialogHelper.showConfirmDialog(
                fragment.getActivity(),
                "",
                WwUtil.getString(R.string.qqLoginFailed),
                WwUtil.getString(R.string.confirm),
                null
            )
        } else {
            fragment.tips.hide()
            DialogHelper.showMessageDialog(
                fragment.getActivity(),
                "",
                WwUtil.getString(R.string.qqLoginFailed)
            )
        }
    }

    /**
     * Logs in with only the prefilled address: the LoginParam is flagged as a prefill login and
     * onLoginStart runs before the request. Any error the base class does not handle gets a plain
     * loginFailed confirm dialog.
     */
    fun loginDefaultMail() {
        fragment.tips.showLoading(R.string.loggingIn)
        val loginParam = LoginParam(fragment.getLoginScene()).apply {
            isPrefillLogin = true
        }
        val mailAddress = fragment.getInputMail()
        onLoginStart(fragment.requireActivity(), loginParam)
        agentProtocolViewModel.loginDefaultMail(mailAddress, loginParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                fragment.tips.showSuccess(R.string.loginSuccess)
                onLoginSuccess(fragment.requireActivity(), loginParam)
            }, { it ->
                if (consumeCommonError(
                        fragment.requireContext(),
                        fragment.tips,
                        loginParam,
                        it
                    )
                ) {
                    QMLog.log(Log.INFO, "AgentLoginModule", "consumeCommonError")
                } else {
                    fragment.tips.hide()
                    DialogHelper.showConfirmDialog(
                        fragment.requireActivity(),
                        "",
                        WwUtil.getString(R.string.loginFailed),
                        WwUtil.getString(R.string.confirm),
                        null
                    )
                }
            }).addToDisposeTasks()
    }

    /**
     * SSO login path: access token from the SDK, agreement check, QQ mail auth code (possibly
     * through the second-password dialog), then agentLogin with an empty account and the auth code
     * as the secret, flagged as an auth code. Failures go to onQQLoginError.
     */
    fun qqSSOLogin() {
        LoginTrace.start(hashCode())
        val account = fragment.getInputMail()
        LogEventReporter.report(
            "MailCollection_MailTab_qqlogin_h5_qqauthorize",
            account
        )
        fragment.prepareQQLogin()
        val qqAccount = account.split("@")[0]
        val loginParam = LoginParam(fragment.getLoginScene())
        getQqAccessCode(qqAccount)
            .flatMap { pair ->
                fragment.getAgreementChecker().checkAgreed(pair, true)
            }.observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Loading and the check event are shown only after the SDK returns and the
                // agreement check passes, on the main thread, since getQQMailAuthCode may open a
                // dialog.
                fragment.tips.showLoading(R.string.loggingIn)
                LogEventReporter.report(
                    "MailCollection_MailTab_login_check",
                    fragment.getInputMail()
                )
                getQQMailAuthCode(it)
            }.flatMap {
                agentProtocolViewModel.agentLogin(
                    "",
                    it,
                    null,
                    null,
                    "",
                    true
                )
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogEventReporter.report(
                    "MailCollection_MailTab_qqlogin_auth_success",
                    account
                )
                LogEventReporter.report(
                    "MailCollection_MailTab_login_check_success",
                    account
                )
                fragment.tips.showSuccess(R.string.loginSuccess)
                onLoginSuccess(fragment.requireActivity(), loginParam)
                LogEventReporter.report(
                    "MailCollection_MailTab_qqmail_login_success",
                    account
                )
                LoginTrace.success(hashCode())
            }, { onQQLoginError(it, loginParam) }).addToDisposeTasks()
    }

    /**
     * Generic failure dialog; its action button calls fragment.onLoginErrorConfirm, the same
     * follow-up that the auth-scheme error dialogs use.
     */
    private fun showLoginErrorDialog() {
        DialogHelper.showActionDialog(
            fragment.getActivity(),
            "",
            WwUtil.getString(R.string.loginFailed),
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> fragment.onLoginErrorConfirm() })
    }
}
