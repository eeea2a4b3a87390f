/*
 * Runs a QQ mail login and delivers a single auth code through an RxJava Observable of (code,
 * flag). getQQAuthCode opens a web login page when it is subscribed to. URLs the page loads come
 * back through the registered scheme interface into handleUrl. That method either reads an
 * approval code from the URL, or switches to QQ SSO login, which gets the code from VidCgiManager
 * and may ask for a second password. The stored emitter, activity and authCode carry one request
 * across these callbacks, so registerWebCallbacks must be in place before the page loads any URL.
 */
package com.tencent.qqmail.account.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.view.dialog.PasswordDialog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tencent.wework.common.utils.WwUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.UnsupportedEncodingException
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import unnamed.LogEventReporter
import unnamed.QQConstants
import unnamed.KeyboardUtil
import unnamed.R
import com.tencent.wework.common.utils.StringUtil
import unnamed.TencentManager
import unnamed.WebManager
import unnamed.WebSchemeInterface
import unnamed.WebViewCallback
import unnamed.WebViewCallbackDefaults

class QQLoginHelper {

    /**
     * Emitter of the request in progress. openQQLoginPage sets it, and each new subscription
     * replaces it. handleUrl's approval branch and cancelLogin set it back to null.
     */
    private var emitter: ObservableEmitter<Pair<String, Boolean>>? = null

    private var uiListener: IUiListener? = null

    /**
     * Set to true once the web page asks for SSO login. While it is true, cancelLogin does
     * nothing, so closing the page does not end a login that has moved to the QQ app.
     */
    private var qqSsoLogin: Boolean = false

    /**
     * Set by getQQAuthCode. It is the parent for tencent.login and for the second-password dialog.
     */
    var activity: FragmentActivity? = null
        private set

    /**
     * Code returned with result 1 by requestQQMailAuthCode. doVerifySecondPassword sends it with
     * the password hash, and each failed attempt replaces it.
     */
    private var authCode = ""

    private var email = ""

    /**
     * Called from Observable.create, so the page opens once for each subscription. That
     * subscription's emitter becomes the one every later callback reports to.
     */
    private fun openQQLoginPage(activity: FragmentActivity, url: String, emitter: ObservableEmitter<Pair<String, Boolean>>) {
        this.emitter = emitter
        qqSsoLogin = false
        LogEventReporter.report("MailCollection_MailTab_qqlogin_h5_show")
        WebManager.getInstance().startWebActivityForCommon(activity, "", url, -99)
    }

    /**
     * A single held instance, so the object that unregisterWebCallbacks removes is the same one
     * that was added.
     */
    private val schemeInterface: WebSchemeInterface = WebSchemeInterface { url -> handleUrl(url) }

    private val webViewCallback: WebViewCallback = WebViewCallbackDefaults.DEFAULT

    /**
     * Returns true when the URL was consumed: either an approval-code URL or the SSO request. Any
     * other URL returns false.
     */
    private fun handleUrl(url: String?): Boolean {
        // A null url becomes "". If decoding throws, the raw url is kept, so matching still runs
        // on the undecoded text.
        var decodeURL = url ?: ""
        try {
            decodeURL = StringUtil.urlDecode(url)
            QMLog.log(Log.INFO, "QQLoginHelper", " handle url ${decodeURL.substringBefore('?')}")
        } catch (e: UnsupportedEncodingException) {
            // keep the undecoded url
        }

        if (isApprovalCodeUrl(decodeURL)) {
            qqSsoLogin = false
            QMLog.log(Log.INFO, "QQLoginHelper", " get qq auth code url ${decodeURL.substringBefore('?')}")
            // For example, "...&approvalcode=AB12&x=1" yields approvalcode=AB12. Parts with more
            // or fewer than one "=" are left out of the map.
            val paramsForURL = parseParams(decodeURL)

            QMLog.log(Log.INFO, "QQLoginHelper", " paramsForURL ${paramsForURL.keys}")
            if (paramsForURL.containsKey("approvalcode")) {
                LogEventReporter.report("MailCollection_MailTab_qqlogin_h5_pwd_success")
                LogEventReporter.report("MailCollection_MailTab_qqlogin_h5_codelogin")
                val approvalcode = paramsForURL["approvalcode"] ?: ""
                QMLog.log(Log.INFO, "QQLoginHelper", " get qq auth code")
                // The flag is false for a code taken from the web page and true for codes obtained
                // through SSO.
                emitter?.onNext("$approvalcode" to false)
                emitter?.onComplete()
            } else {
                // A matching URL with no approvalcode key ends the request as an exit, not as an
                // empty code.
                emitter?.onError(QQLoginExitException())
            }
            finishWebActivity()
            // The emitter has ended whether or not a code was found, so it is dropped and a later
            // cancelLogin does nothing for this request.
            emitter = null
            return true
        } else if (decodeURL.contains("qqmailapijs://doQQSSOLogin")) {
            LogEventReporter.report("MailCollection_MailTab_qqlogin_h5_qqauthorize")
            LogEventReporter.report("MailCollection_MailTab_qqlogin_h5_auth")
            QMLog.log(Log.INFO, "QQLoginHelper", " handle qq sso login url $decodeURL")
            // Set before startQQSsoLogin so that a cancelLogin triggered while the web page closes
            // is ignored.
            qqSsoLogin = true
            startQQSsoLogin()
            finishWebActivity()
            return true
        }
        return false
    }

    /**
     * Does nothing unless QQ is installed, the Tencent session is not valid, and activity is
     * non-null. In those other cases this method emits nothing.
     */
    private fun startQQSsoLogin() {
        if (TencentManager.getInstance().tencent.isQQInstalled(WwUtil.appContext)) {
            val tencent = TencentManager.getInstance().tencent
            Tencent.setIsPermissionGranted(true)
            if (!tencent.isSessionValid && activity != null) {
                val params = HashMap<String, Any>()
                params[QQConstants.KEY_SCOPE] = "all"
                // Kept in a field while tencent.login runs. The listener turns the QQ OAuth access
                // token into a mail auth code.
                uiListener = object : IUiListener {
                    override fun onComplete(response: Any) {
                        val `object` = response as JSONObject
                        // An empty JSON response or an empty access_token ends the request with
                        // QQLoginExitException.
                        if (`object`.length() == 0) {
                            QMLog.log(Log.ERROR, "QQLoginHelper", "qqOauthLogin 返回为空")
                            emitter?.onError(QQLoginExitException())
                            emitter?.onComplete()
                            return
                        }
                        QMLog.log(Log.INFO, "QQLoginHelper", "qqOauthLogin response received")
                        val accessToken: String = `object`.getString("access_token")
                        if (TextUtils.isEmpty(accessToken)) {
                            QMLog.log(Log.ERROR, "QQLoginHelper", "qqOauthLogin accessToken empty")
                            emitter?.onError(QQLoginExitException())
                            emitter?.onComplete()
                            return
                        }

                        LogEventReporter.report("MailCollection_MailTab_qqlogin_h5_qqauthorize_success")

                        // The result is handled on the main thread because branch 1 builds and
                        // shows a dialog.
                        VidCgiManager.instance.requestQQMailAuthCode(accessToken)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ pair ->
                                    if (pair.first == 0) {
                                        emitter?.onNext(pair.second to true)
                                        emitter?.onComplete()
                                    } else if (pair.first == 1) {
                                        authCode = pair.second
                                        val dialog = PasswordDialog(activity)
                                        dialog.setTransformationMethod(PasswordTransformationMethod.getInstance())
                                        dialog.show()
                                        // Cancelling the dialog ends the request as an exit.
                                        dialog.setCancelListener { v ->
                                            emitter?.onError(QQLoginExitException())
                                            emitter?.onComplete()
                                            dialog.cancel()
                                        }
                                        dialog.setVerifyListener { v ->
                                            val text = dialog.editText.text
                                            // Empty input is ignored, so the dialog stays open
                                            // without a request.
                                            if (!TextUtils.isEmpty(text)) {
                                                doVerifySecondPassword(text.toString(), dialog)
                                            }
                                        }
                                        dialog.setNeedEye(true)
                                        // Enter on key-down submits the same way the verify button
                                        // does. Returning false lets the key event continue to the
                                        // view.
                                        dialog.editText.setOnKeyListener { v, keyCode, event ->
                                            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                                                val text = dialog.editText.text
                                                if (!TextUtils.isEmpty(text)) {
                                                    doVerifySecondPassword(text.toString(), dialog)
                                                }
                                            }
                                            false
                                        }
                                        KeyboardUtil.setKeyboardVisible(dialog.editText, true)
                                    } else {
                                        // Codes 2, 3 and 4 become QQSSOLoginException with a
                                        // string-resource message. Any other code becomes
                                        // QQLoginExitException.
                                        val error = when {
                                            pair.first == 2 -> QQSSOLoginException(WwUtil.getString(R.string.sso_login_account_closed))
                                            pair.first == 3 -> QQSSOLoginException(WwUtil.getString(R.string.sso_login_account_closing))
                                            pair.first == 4 -> QQSSOLoginException(WwUtil.getString(R.string.sso_login_account_no_exist))
                                            else -> QQLoginExitException()
                                        }
                                        emitter?.onError(error)
                                        emitter?.onComplete()
                                    }
                                }, { throwable ->
                                    emitter?.onError(throwable)
                                    emitter?.onComplete()
                                })
                    }

                    // A QQ SDK error and a user cancel both end the request as an exit. Warnings
                    // are only logged.
                    override fun onError(uiError: UiError) {
                        emitter?.onError(QQLoginExitException())
                        emitter?.onComplete()
                        QMLog.log(Log.INFO, "QQLoginHelper", "qqOauthLogin onError = ${uiError.errorDetail}")
                    }

                    override fun onCancel() {
                        emitter?.onError(QQLoginExitException())
                        emitter?.onComplete()
                        QMLog.log(Log.INFO, "QQLoginHelper", "qqOauthLogin onCancel")
                    }

                    override fun onWarning(i: Int) {
                        QMLog.log(Log.INFO, "QQLoginHelper", "qqOauthLogin onWarning = $i")
                    }
                }
                tencent.login(activity, uiListener, params)
            }
        }
    }

    /**
     * Closes the top activity only if it is an instance of WebManager's JS web activity class, so
     * a page other than the login one is left open.
     */
    private fun finishWebActivity() {
        val currentForegroundActivity = WwUtil.getTopActivity()
        if (WebManager.getInstance()
                        .jsWebActivityClass
                        .isInstance(currentForegroundActivity)) {
            QMLog.log(Log.INFO, "DeveloperWebViewDebugActivity", "finish webview")
            currentForegroundActivity.finish()
        }
    }

    /**
     * The password goes out as an MD5 hash from StringUtil, together with the current authCode.
     */
    private fun doVerifySecondPassword(password: String, dialog: PasswordDialog) {
        dialog.hideErrorTips()
        VidCgiManager.instance.requestAuthCodeBySecondPwd(authCode, StringUtil.MD5With32Charactor(password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    QMLog.log(Log.ERROR, "QQLoginHelper", "getQQMailAuthCodeBySecondPwd code = ${pair.first}")
                    // On success the dialog is hidden after the code is emitted. Any other result
                    // keeps the dialog open, shows the error tip and stores the new authCode for
                    // the next attempt.
                    if (pair.first == 0) {
                        emitter?.onNext(pair.second to true)
                        emitter?.onComplete()
                        dialog.hide()
                    } else {
                        dialog.setErrorTips(WwUtil.getString(R.string.second_password_error))
                        authCode = pair.second
                    }
                }, { throwable ->
                    dialog.hide()
                    emitter?.onError(throwable)
                    emitter?.onComplete()
                    QMLog.log(Log.ERROR, "QQLoginHelper", "getQQMailAuthCodeBySecondPwd error $throwable")
                })
    }

    /**
     * Signals that the login ended without a code. handleUrl, the SSO callbacks and cancelLogin
     * all use it.
     */
    internal class QQLoginExitException : Throwable()

    /**
     * Carries a user-facing message for result codes 2 to 4 from requestQQMailAuthCode.
     */
    internal class QQSSOLoginException(val msg: String) : Exception(msg)

    /**
     * @param email 邮箱
     */
    fun getQQAuthCode(email: String, activity: FragmentActivity?): Observable<Pair<String, Boolean>> {
        /**
         * With no activity, the Observable emits ("", false) and completes without opening any
         * page.
         */
        if (activity == null) {
            return Observable.just("" to false)
        }
        val url = "https://login.example/cgi-bin/login?" +
                "hide_reg=1&" +
                "hide_forget_pwd=1&" +
                "low_login=0&" +
                "target=top&" +
                "style=9&" +
                "appid=YOUR_APP_ID&" +
                "s_url=https%3A%2F%2Fauth.example%2Foauth%2Fauth%3F" +
                "client_id%3DYOUR_CLIENT_ID%26" +
                "redirect_uri%3Durn:ietf:wg:oauth:2.0:oob%26" +
                "response_type%3Dcode%26" +
                "state%3Dwework%26auth_type%3D3&" +
                "daid=4&" +
                "hln_css=https%3A%2F%2Fstatic.example%2Fzh_CN%2Fhtmledition%2Fimages%2Flogo%2Fapp%2Fapp_logo_default_200h.png&" +
                "hln_autologin=%E8%87%AA%E5%8A%A8%E7%99%BB%E5%BD%95&" +
                "hln_p_tips=%E8%BE%93%E5%85%A5%E5%AF%86%E7%A0%81&" +
                "uin=${Uri.encode(email, "@")}"
        QMLog.log(Log.INFO, "QQLoginHelper", " getQQAuthCode $url")
        this.activity = activity
        this.email = email
        /**
         * Nothing happens until subscription. activity and email are stored here, before that.
         */
        return Observable.create { emitter -> openQQLoginPage(activity, url, emitter) }
    }

    companion object {

        /**
         * Forwards results with the listed request codes to the Tencent SDK, using a listener that
         * ignores every callback. Other request codes are dropped.
         */
        @JvmStatic
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val listener = object : IUiListener {
                override fun onComplete(response: Any) {}
                override fun onCancel() {}
                override fun onError(e: UiError) {}
                override fun onWarning(i: Int) {}
            }
            // request codes handled by the QQ SDK
            when (requestCode) {
                10102, 10114, 11101 ->
                    Tencent.onActivityResultData(requestCode, resultCode, data, listener)
                else -> {
                }
            }
        }
    }

    /**
     * Matched against the decoded URL that handleUrl passes in.
     */
    fun isApprovalCodeUrl(decodeURL: String): Boolean {
        return decodeURL.contains("://auth.example/oauth/approvalnativeapp?response=code=")
    }

    /**
     * 取消QQ登录
     */
    fun cancelLogin() {
        // tryOnError avoids delivering an error to an emitter that has already ended. Clearing the
        // emitter makes a repeated cancel a no-op.
        if (!qqSsoLogin) {
            emitter?.tryOnError(QQLoginExitException())
            emitter?.onComplete()
            emitter = null
        }
    }

    // Splits "k=v&k2=v2" into a map, skipping parts that are not exactly one key and one value
    fun parseParams(url: String): HashMap<String, String> {
        // For example, "a=1&b&c=2=3" gives {a=1}: "b" has one part and "c=2=3" has three.
        val h = HashMap<String, String>()
        val split = url.split("&")
        for (item in split) {
            val split1 = item.split("=")
            if (split1.size == 2) {
                h[split1[0]] = split1[1]
            }
        }
        return h
    }

    /**
     * Must be called before the login page loads, because handleUrl only sees URLs after this.
     */
    fun registerWebCallbacks() {
        WebManager.getInstance().addWebSchemeInterface(schemeInterface)
        WebManager.getInstance().addWebViewCallback(webViewCallback)
    }

    /**
     * Removes the same two objects that registerWebCallbacks added.
     */
    fun unregisterWebCallbacks() {
        WebManager.getInstance().removeWebSchemeInterface(schemeInterface)
        WebManager.getInstance().removeWebViewCallback(webViewCallback)
    }

}
