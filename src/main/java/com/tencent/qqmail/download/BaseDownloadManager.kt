/*
 * Turns download failure responses into error objects and recovers from expired login sessions
 * before a download runs. A subclass supplies createTask. checkLoginForDownload tests the
 * account's session, and on expiry autoLoginForDownload subscribes to a per-account login
 * Observable from getLoginObservable. On login success the download is restarted with a fresh
 * task; on failure its listener gets error -1001. parseDownloadError reads the response in one of
 * two formats, depending on whether the account is XMail.
 */
package com.tencent.qqmail.download

import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.tencent.moai.downloader.exception.DownloadTaskError
import com.tencent.qqmail.model.mail.PasswordErrHandler
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.xmail.datasource.model.WXAccount
import com.tencent.qqmail.xmail.datasource.model.XMailAccount

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.concurrent.ConcurrentHashMap

import unnamed.AccountLoginWatcher
import unnamed.AccountManager
import unnamed.CgiErrorReporter
import unnamed.DownloadInfo
import unnamed.DownloadStatusHelper
import unnamed.DownloadTask
import unnamed.JsonUtil
import unnamed.LoginManager
import unnamed.QQMailAccount

abstract class BaseDownloadManager {
    /**
     * key: 邮箱帐号 value:未登录态Observable
     */
    private val observableCache = ConcurrentHashMap<Int, Observable<Int>>()

    /**
     * key: download id, value: number of auto login attempts already made for it
     */
    private val autoLoginCountCache = ConcurrentHashMap<Int, Int>()

    /**
     * Called after a successful auto login to build the replacement task, which is stored on the
     * info and started.
     */
    abstract fun createTask(info: DownloadInfo): DownloadTask

    /**
     * 处理可能的CGI错误?
     */
    fun parseDownloadError(info: DownloadInfo, response: String): DownloadTaskError? {
        // XMail responses carry a head object, and a missing head or a ret of 0 means no error;
        // -20002 becomes -1002 with a session-timeout tip.
        if (AccountManager.shared().getAccountList().isXMailAccount(info.getAccountId())) {
            val responseJson = JsonUtil.parse(response) ?: return null
            val head = (responseJson as JSONObject).getJSONObject("head") ?: return null
            val ret = JsonUtil.getInt(head, "ret", 0)
            if (ret == 0) {
                return null
            }
            val errMsg = head.getString("msg") ?: ""
            val handleTip = if (ret == -20002) "download session time out" else ""
            return DownloadTaskError(if (ret == -20002) -1002 else ret, errMsg, handleTip)
        } else {
            // For other accounts only bodies containing "cgi exception" are parsed, and each one
            // is reported by URL before parsing.
            if (!response.contains("cgi exception")) {
                return null
            }
            CgiErrorReporter.report(info.getUrl())
            val jsonResponse = JsonUtil.parse(response) ?: return null
            val appCode = (jsonResponse as JSONObject).get("app_code") as String?
            val ret = if (appCode != null && appCode.matches("^(-)?[1-9]\\d*$".toRegex())) {
                appCode.toInt()
            } else {
                0
            }
            if (ret == 0) {
                return null
            }
            val errMsg = jsonResponse.get("errmsg") as String
            // Codes 1, 4, 6 and 7 also record a password error state for the account; a nonzero
            // code is returned as an error whether or not it matches here.
            when (ret) {
                1 -> PasswordErrHandler.saveStateAndShowErr(info.getAccountId(), -1)
                4 -> PasswordErrHandler.saveStateAndShowErr(info.getAccountId(), -3)
                6 -> PasswordErrHandler.saveStateAndShowErr(info.getAccountId(), -2)
                7 -> PasswordErrHandler.saveStateAndShowErr(info.getAccountId(), -1)
            }
            // Here errmsg goes in the third argument and the second is empty; ret -2 becomes
            // -1002.
            return DownloadTaskError(if (ret == -2) -1002 else ret, "", errMsg)
        }
    }

    fun autoLoginForDownload(info: DownloadInfo): Boolean {
        // Alternates per download id: the first call stores 1 and tries a login, the next clears
        // the entry and returns false, and a third would try again.
        val autoLoginCount = autoLoginCountCache.getOrDefault(info.getId(), 0)
        if (autoLoginCount != 0) {
            autoLoginCountCache.remove(info.getId())
            QMLog.log(Log.INFO, TAG, "no autoLoginForDownload " + info.getAccountId())
            return false
        }

        autoLoginCountCache[info.getId()] = autoLoginCount + 1
        QMLog.log(Log.INFO, TAG, "autoLoginForDownload " + info.getAccountId())
        // If the account is gone, getLoginObservable returns null and nothing is subscribed, yet
        // true is still returned.
        getLoginObservable(info.getAccountId())?.subscribe(
                { accountId ->
                    QMLog.log(Log.INFO, TAG, "auto login success: " + info.getAccountId())
                    // Status is reset before a new task replaces the old one on info and starts.
                    DownloadStatusHelper.resetStatus(info)
                    val task = createTask(info)
                    info.setTask(task)
                    task.start()
                },
                {
                    QMLog.log(Log.ERROR, TAG, "auto login failed: " + info.getAccountId())
                    // The failure is reported through the listener of the task that info still
                    // holds.
                    val callback = info.getTask()
                    callback?.getListener()?.onFail(callback.getTaskId(), callback.getUrl(), DownloadTaskError(-1001, "", "auto login for download fail"))
                }
        )

        return true
    }

    fun checkLoginForDownload(info: DownloadInfo): Boolean {
        val account = AccountManager.shared().getAccountList().getAccountById(info.getAccountId())
        // Only a QQMailAccount is tested, with XMail accounts using their own sid expiry; a
        // missing or other account counts as logged in.
        if (account != null && account is QQMailAccount &&
                if (account.isXMail()) (account as XMailAccount).isSidExpired() else account.isQQMailSidExpired()) {
            // When auto login is declined, the listener is told of the failure here; either way
            // false means the download must not proceed now.
            if (!autoLoginForDownload(info) && info.getTask() != null && info.getTask().getListener() != null) {
                info.getTask().getListener().onFail(info.getTask().getTaskId(), info.getTask().getUrl(), DownloadTaskError(-1001, "", "auto login for download fail"))
            }
            return false
        }
        return true
    }

    /**
     * Synchronized so that concurrent callers for one account cannot each build and cache a login
     * Observable; entries are never removed here, so later calls reuse it.
     */
    @Synchronized
    fun getLoginObservable(accountId: Int): Observable<Int>? {
        var observable = observableCache[accountId]
        if (observable == null) {
            val account = AccountManager.shared().getAccountList().getAccountById(accountId)
            if (account != null) {
                observable = if (account is WXAccount) {
                    wxAutoLogin(account)
                } else {
                    createLoginObservable(accountId)
                }
                observableCache[accountId] = observable
            }
        }
        return observable
    }

    /**
     * Maps each value from the forced XMail login to the account id, so subscribers get the same
     * Int as on the other path.
     */
    fun wxAutoLogin(wxAccount: WXAccount): Observable<Int> {
        return wxAccount
                .forceXMailLogin()
                .map { wxAccount.id }
    }

    fun createLoginObservable(id: Int): Observable<Int> {
        // defer delays the expiry check until subscription; share lets concurrent subscribers join
        // one login run, and a subscription after it ends runs ensureLoggedIn again.
        return Observable.defer {
            ensureLoggedIn(id)
        }.share()
    }

    companion object {
        private val TAG = "BaseDownloadManager"

        fun ensureLoggedIn(id: Int): Observable<Int> {
            val account = AccountManager.shared().getAccountList().getAccountById(id)
            if (account != null) {
                val qqMailAccount = account as QQMailAccount
                if (qqMailAccount.isQQMailSidExpired()) {
                    QMLog.log(Log.INFO, TAG, "QQMailAccount sid expire")
                    // An expired sid logs in only once subscribed; a valid sid emits the id at
                    // once, and a missing account ends in an error.
                    return Observable.create { doLogin(id, qqMailAccount, it) }
                }
                return Observable.just(id)
            }
            return Observable.error(Exception("account is null: " + id))
        }

        private fun doLogin(id: Int, account: QQMailAccount, emitter: ObservableEmitter<Int>) {
            // The listener is registered before autoLogin is called, ignores other accounts, and
            // unregisters itself on the first matching success or error, so the emitter ends
            // exactly once.
            LoginManager.getInstance().registerLoginListener(object : AccountLoginWatcher {
                override fun onSuccess(accountId: Int, currentLoginId: Long, isQQmailLogin: Boolean) {
                    QMLog.log(Log.INFO, TAG, "QQMail autoLogin onSuccess: $id, $accountId")
                    if (accountId == id) {
                        LoginManager.getInstance().registerLoginListener(this, false)
                        emitter.onNext(accountId)
                        emitter.onComplete()
                    }
                }

                override fun onError(accountId: Int, currentLoginId: Long, error: QMNetworkError, email: String, isQQmailLogin: Boolean, isLoginedAccount: Boolean, outerPtotocol: Int) {
                    QMLog.log(Log.WARN, TAG, "QQMail autoLogin onError: $error, account:$id, $accountId")
                    if (accountId == id) {
                        LoginManager.getInstance().registerLoginListener(this, false)
                        emitter.onError(error)
                    }
                }
            }, true)
            account.autoLogin()
        }
    }
}
