/*
 * Three entry points start a protocol login, and each follows the same shape. It shows the loading
 * tip and calls onLoginStart, then builds an Observable that ends in a view-model login call. On
 * the main thread it hands success to login and failure to onLoginError, and each subscription is
 * registered with addToDisposeTasks. startLogin picks between one direct login and the grouped
 * retry; startAuthLogin first waits for the OAuth redirect and pulls the tokens out of it;
 * startSavedLogin rebuilds the servers from the stored account profile. onLoginError lets
 * consumeCommonError handle the shared cases before it picks a dialog.
 */
package com.tencent.qqmail.account.fragment

import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import com.tencent.qqmail.account.authcode.LoginAuthCodeConfig
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.account.viewmodel.AgentProtocolViewModel
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AccountManager2
import unnamed.AuthCodeHolder
import unnamed.BaseLoginModule
import unnamed.DialogHelper
import unnamed.LoginResult
import unnamed.R

/**
 * The client's own protocol login (IMAP/POP3/SMTP and the rest) for the typed address: with the
 * typed password or an auth code over the checked servers, with an OAuth token from the provider's
 * page, or again with the account's saved settings.
 */
class ProtocolLoginModule(
    private val fragment: AgentProtocolGuideFragment,
    private val agentProtocolViewModel: AgentProtocolViewModel
) : BaseLoginModule(fragment, agentProtocolViewModel) {

    /**
     * Logs in over the servers of the login-type check, trying them in groups. A login for a
     * password that stopped working uses the account's own first server only. With an auth-code
     * holder the password is the code its page hands back.
     */
    fun startLogin(
        serverType: String?,
        serverInfoList: List<ServerInfo>?,
        isFromPwdInvalid: Boolean = false,
        taskId: String,
        mx: String,
        authCodeHolder: AuthCodeHolder? = null,
        loginParam: LoginParam? = null
    ) {
        val mail = fragment.getInputMail()
        // A LoginParam passed in by the caller is reused; without one, a new one is built from the
        // login source.
        val param = loginParam ?: LoginParam(fragment.getLoginFrom())
        val activity = fragment.requireActivity()
        QMLog.log(Log.INFO, "ProtocolLoginModule", "startLogin $mail servers:${serverInfoList?.size} pwdInvalid:$isFromPwdInvalid")
        fragment.tips.showLoading(R.string.loggingIn)
        onLoginStart(activity, param)
        // With a holder, the password is the code its page hands back; without one, the typed
        // password is emitted once. Because the login runs inside flatMap, it starts only after
        // the code arrives, and a failure while getting the code reaches onLoginError.
        val password = authCodeHolder?.requestAuthCode(activity) ?: Observable.just(fragment.getInputPassword())
        password.flatMap { pwd ->
            if (isFromPwdInvalid) {
                // A null or empty server list gives a null server, so the receive server, the send
                // server and the source are all passed as null.
                val server = serverInfoList?.firstOrNull()
                agentProtocolViewModel.directProtocolLogin(
                    mail, pwd, server?.recv_info, server?.send_info, serverType, false, server?.source,
                    false, false, taskId = taskId, loginParam = param
                )
            } else {
                // isQiye is true exactly when an auth-code holder was given.
                agentProtocolViewModel.directLoginWithGroupRetry(
                    mail, pwd, serverInfoList, serverType, false,
                    taskId = taskId, mx = mx, loginParam = param, isQiye = authCodeHolder != null
                )
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ login(activity, param) }, { onLoginError(mail, param, it) })
            .addToDisposeTasks()
    }

    /**
     * OAuth login: the provider's page (authUrl) goes to redirectUrl with the tokens in its query or
     * fragment; the servers are then tried with the access token.
     */
    fun startAuthLogin(
        redirectUrl: String,
        authUrl: String,
        serverType: String?,
        serverInfoList: List<ServerInfo>?,
        authType: String,
        mx: String
    ) {
        val mail = fragment.getInputMail()
        val param = LoginParam(fragment.getLoginFrom())
        val activity = fragment.requireActivity()
        val taskId = "${mail}_${System.currentTimeMillis()}"
        QMLog.log(Log.INFO, "ProtocolLoginModule", "startAuthLogin $mail authType:$authType")
        fragment.tips.showLoading(R.string.loggingIn)
        onLoginStart(activity, param)
        // awaitRedirect emits the Uri the provider's page went to, and the tokens are read from
        // that Uri.
        AuthCodeHolder(LoginAuthCodeConfig(authUrl, redirectUrl, "", "", mail, fragment.getLoginFrom(), emptyList()))
            .awaitRedirect(activity)
            .flatMap { uri ->
                val answer = redirectParams(uri)
                val accessToken = answer["access_token"]
                // A missing or empty access token becomes a QMCancelError, which goes to
                // onLoginError like any other failure. Otherwise the password is empty because the
                // token takes its place, and the refresh token is null when the redirect does not
                // carry one.
                if (accessToken.isNullOrEmpty()) {
                    Observable.error(QMCancelError(false))
                } else {
                    agentProtocolViewModel.directLoginWithGroupRetry(
                        mail, "", serverInfoList, serverType, false,
                        isOAuth = true, accessToken = accessToken, refreshToken = answer["refresh_token"],
                        accessTokenType = authType, taskId = taskId, mx = mx, loginParam = param
                    )
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ login(activity, param) }, { onLoginError(mail, param, it) })
            .addToDisposeTasks()
    }

    /** Logs the OAuth account in again with its saved servers and token. */
    fun startSavedLogin() {
        // For an unknown account id the method returns before any loading tip shows, so nothing
        // happens.
        val account = AccountManager2.getInstance().getAccountList().getAccountById(fragment.getAccountId()) ?: return
        val param = LoginParam(fragment.getLoginFrom())
        val activity = fragment.requireActivity()
        QMLog.log(Log.INFO, "ProtocolLoginModule", "startSavedLogin ${account.email}")
        fragment.tips.showLoading(R.string.loggingIn)
        onLoginStart(activity, param)
        // A null saved password is sent as an empty string, and the receive and send servers come
        // from the stored profile.
        agentProtocolViewModel.directProtocolLogin(
            account.email, account.password ?: "",
            HostInfo.fromRecvProfile(account.profile), HostInfo.fromSendProfile(account.profile),
            "", false, "real", false, true, accessToken = account.accessToken,
            taskId = "${account.email}_${System.currentTimeMillis()}", loginParam = param
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ login(activity, param) }, { onLoginError(account.email, param, it) })
            .addToDisposeTasks()
    }

    private fun onLoginError(mail: String, loginParam: LoginParam, throwable: Throwable) {
        QMLog.logThrowable(Log.WARN, "ProtocolLoginModule", "protocol login fail $mail", throwable)
        fragment.tips.hide()
        // Every failure hides the tip first; when consumeCommonError returns true, it has handled
        // the error and no further dialog is shown.
        if (consumeCommonError(fragment.requireContext(), fragment.tips, loginParam, throwable)) {
            return
        }
        // Auth failures on special-domain mails get the view model's wrong-password dialog; other
        // auth failures get a confirm dialog whose button calls onLoginErrorConfirm; every other
        // error gets the generic login-failed message.
        if (throwable is QMLoginError && LoginResult.isAuthFailure(throwable.loginErrorType)) {
            if (agentProtocolViewModel.isSpecialDomainMail(mail)) {
                agentProtocolViewModel.showWrongPasswordDialog(fragment, mail)
            } else {
                DialogHelper.showConfirmDialog(
                    fragment.requireContext(), "", WwUtil.getString(R.string.agentPasswordWrongTip),
                    WwUtil.getString(R.string.confirm),
                    DialogInterface.OnClickListener { _, _ -> fragment.onLoginErrorConfirm() })
            }
        } else {
            DialogHelper.showMessageDialog(fragment.requireContext(), "", WwUtil.getString(R.string.loginFailed))
        }
    }

    /** The parameters of the redirect's query and fragment together. */
    private fun redirectParams(uri: Uri): Map<String, String> {
        val params = HashMap<String, String>()
        // Absent parts are skipped. The fragment is read after the query, so a name found in both
        // keeps the fragment's value.
        for (part in listOfNotNull(uri.encodedQuery, uri.encodedFragment)) {
            // Wrapping the raw part in a placeholder URI lets Uri split and decode it; for
            // example, the fragment "access_token=abc&token_type=Bearer" gives {access_token=abc,
            // token_type=Bearer}, and a repeated name yields its first value.
            val parsed = Uri.parse("x://x/?$part")
            for (name in parsed.queryParameterNames) {
                parsed.getQueryParameter(name)?.let { params[name] = it }
            }
        }
        return params
    }
}
