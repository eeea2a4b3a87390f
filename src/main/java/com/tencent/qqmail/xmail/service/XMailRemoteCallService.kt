/*
 * Exposes, through a bound Android service, a binder that lets a caller start a credential refresh
 * for an account id and learn whether it worked. Each binder method passes a type string to
 * processRemoteCall. That method resolves the account, picks the matching refresh Observable and
 * subscribes to it. It then blocks until the Observable completes, fails or runs past its time
 * limit, and returns the result as a Boolean. Every bind receives the same binder instance.
 */
package com.tencent.qqmail.xmail.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import unnamed.AccountManager2
import unnamed.IXMailRemoteCall

class XMailRemoteCallService : Service() {
    companion object {
        private const val TAG = "XMailRemoteCallService"
    }

    /**
     * One binder is created per service instance and handed to every client in onBind.
     */
    private val binder = XMailRemoteCallBinder()

    override fun onBind(intent: Intent?): IBinder? = binder

    /**
     * Each AIDL method only forwards a fixed type string, so the work and the result all come from
     * processRemoteCall.
     */
    class XMailRemoteCallBinder : IXMailRemoteCall.Stub() {
        override fun refreshSid(accountId: Int): Boolean {
            return processRemoteCall("refreshSid", accountId)
        }

        override fun refreshPwd(accountId: Int): Boolean {
            return processRemoteCall("refreshPwd", accountId)
        }

        override fun refreshToken(accountId: Int): Boolean {
            return processRemoteCall("refreshToken", accountId)
        }

        override fun autoRefreshPwd(accountId: Int): Boolean {
            return processRemoteCall("autoRefreshPwd", accountId)
        }

        override fun autoRefreshSid(accountId: Int): Boolean {
            return processRemoteCall("autoRefreshSid", accountId)
        }

        override fun forceRefreshSid(accountId: Int): Boolean {
            return processRemoteCall("forceRefreshSid", accountId)
        }

        override fun autoRefreshToken(accountId: Int): Boolean {
            return processRemoteCall("autoRefreshToken", accountId)
        }

        /**
         * Runs on the binder thread and blocks it for up to 30 seconds. Returns false when the
         * account is not an XMailAccount, null included, or the refresh fails or does not end in
         * time.
         */
        fun processRemoteCall(type: String, accountId: Int): Boolean {
            val vidAccount = VidAccount
            // An id equal to the VidAccount id resolves to that object, not to the account list.
            // Any other id goes through AccountManager2, and an unknown id leaves account null.
            val account = if (accountId == vidAccount.getId()) {
                vidAccount
            } else {
                AccountManager2.shared().getAccountList().getAccountById(accountId)
            }
            val email = account?.getEmail()
            val isVid = account is VidAccount
            val isXmail = account is XMailAccount
            // The email, both type checks and the VidAccount id are logged before any work, so a
            // rejected call still shows in the log why it was rejected.
            val logMsg = "$type from remote call, accountId: $accountId, email: $email, isVid: $isVid, isXmail: $isXmail, vid: ${vidAccount.getId()}"
            QMLog.log(Log.INFO, TAG, logMsg)
            // Stays false on every path except an Observable that completes without error within
            // the wait.
            var isSuccess = false
            if (isXmail) {
                try {
                    val xmailAccount = account as XMailAccount
                    var observable: Observable<*>? = null
                    // An unmatched type leaves observable null. Nothing then counts the latch
                    // down, so await waits the full 30 seconds and returns false.
                    when (type) {
                        "refreshSid" -> observable = xmailAccount.refreshSidObservable
                        "refreshToken" -> observable = xmailAccount.refreshTokenObservable
                        "refreshPwd" -> observable = xmailAccount.refreshPwdObservable
                        "forceRefreshSid" -> observable = xmailAccount.forceXMailLogin()
                        "autoRefreshSid" -> observable = xmailAccount.autoRefreshSidObservable
                        "autoRefreshPwd" -> observable = xmailAccount.autoRefreshPwdObservable
                        "autoRefreshToken" -> observable = xmailAccount.autoRefreshTokenObservable
                    }
                    // The latch counts down once, from either onError or onComplete. onNext values
                    // are ignored, so an Observable that emits but never completes ends as a
                    // timeout.
                    val countDownLatch = CountDownLatch(1)
                    var failed = false
                    observable?.subscribe(
                        Consumer<Any?> { },
                        Consumer<Throwable> { throwable ->
                            QMLog.logThrowable(
                                Log.WARN,
                                TAG,
                                "account $type failed! account: ${account.getEmail()}",
                                throwable
                            )
                            // failed is set before countDown. The waiting thread reads it only
                            // after await returns, and the latch makes that write visible to it.
                            failed = true
                            countDownLatch.countDown()
                        },
                        {
                            // Completion without an earlier error is the only way the call ends as
                            // a success.
                            countDownLatch.countDown()
                        })
                    // Waits at most 30 seconds; an error or a timeout counts as a failure
                    isSuccess = countDownLatch.await(30, TimeUnit.SECONDS) && !failed
                } catch (throwable: Throwable) {
                    // Catches exceptions from the property getters, forceXMailLogin, subscribe or
                    // an interrupted await. In that case isSuccess keeps its false value. The cast
                    // cannot fail here, because this branch runs only when isXmail is true.
                    QMLog.logThrowable(
                        Log.WARN,
                        TAG,
                        "account $type failed! account: ${(account as XMailAccount).getEmail()}",
                        throwable
                    )
                }
            } else {
                QMLog.log(Log.WARN, TAG, "$type, not a xmail account! accountId: $accountId, email: ${account?.getEmail()}, vid: ${vidAccount.getId()}")
            }

            QMLog.log(Log.INFO, TAG, "$type from remote call done, success: $isSuccess, accountId: $accountId")
            return isSuccess
        }
    }
}
