/*
 * Keeps an account's three layered credentials (token, xmail password and sid) fresh, and wraps
 * requests so they run with valid ones. Each refresh is a deferred, replay().refCount()
 * observable. At subscribe time its builder checks account status and an exponential backoff,
 * taken from an elapsedRealtime timestamp and an error counter. It then calls the subclass
 * request, emits the account, or emits an XMailLoginException. The manual chain runs token, then
 * password, then sid. The auto chain used by xmailAutoLogin runs each step only when
 * isTokenExpired, isPwdExpired or isSidExpired says so. Subclasses supply the three requests and
 * token expiry.
 */
package com.tencent.qqmail.xmail.datasource.model

import android.database.Cursor
import android.os.SystemClock
import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import com.tencent.qqmail.xmail.datasource.net.exception.handler.RetryLogin
import com.tencent.qqmail.xmail.datasource.net.exception.handler.RetryRefreshPwd
import com.tencent.qqmail.xmail.datasource.net.exception.handler.RetryRefreshToken
import com.tencent.qqmail.xmail.service.XmailRemoteCallManager
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import unnamed.Account
import unnamed.AccountManager2
import unnamed.AssertUtil
import unnamed.LoginErrorHandler
import unnamed.OnErrorResume
import unnamed.QQAccount
import unnamed.QQMailAccount

/**
 * sid 未过期：什么都不用做
 * sid 已过期：请求新的 sid
 * 如果 xmailPwd 过期，那么先请求 refreshPwd
 * 如果 token 过期，那么先请求 refreshToken
 */
abstract class XMailAccount : QQMailAccount {

    /**
     * Monotonic timestamps (SystemClock.elapsedRealtime) of the last refresh attempt, set on both
     * success and failure. The builders compare the time since them with getDelayTime. At 0 the
     * interval equals the time since boot, so the first attempt is normally allowed.
     */
    private var tokenRefreshTime = 0L
    private var pwdRefreshTime = 0L
    private var sidRefreshTime = 0L

    /**
     * Wall-clock time (System.currentTimeMillis) of the last saveSid, which isSidExpired compares
     * against. It is persisted, copied by the copy constructor and reloaded from the
     * xmailSidSaveTime column.
     */
    var sidSaveTime = 0L
    /**
     * Hashes passed to AccountManager2 alongside the sid and password when those are saved, and
     * reloaded from the cursor.
     */
    var xmailSidHash: String? = ""
    var xmailPwdHash: String? = ""

    /**
     * Consecutive-failure counters that drive the backoff. refreshTokenErrCnt covers token
     * refreshes; appLoginErrCnt is shared by password and sid refreshes, so a sid failure also
     * lengthens the password backoff and vice versa. Each success resets its counter to 0.
     */
    private val refreshTokenErrCnt = AtomicInteger(0)
    private val appLoginErrCnt = AtomicInteger(0)
    /**
     * Set after a successful manual password refresh so the next sid build skips the backoff; the
     * sid builder clears it before requesting.
     */
    private var needToRefreshSid = false

    /**
     * defer runs the builder, and so the backoff check, at subscribe time rather than at
     * construction. replay().refCount() lets callers that subscribe while a refresh is in flight
     * share one upstream request and receive its result, instead of starting another.
     */
    val refreshTokenObservable: Observable<XMailAccount> =
        Observable.defer<XMailAccount> { buildRefreshTokenObservable(this) }.replay().refCount()

    val refreshPwdObservable: Observable<XMailAccount> =
        Observable.defer<XMailAccount> { buildRefreshPwdObservable(this) }.replay().refCount()

    val refreshSidObservable: Observable<XMailAccount> =
        Observable.defer<XMailAccount> { buildRefreshSidObservable(this) }.replay().refCount()

    /**
     * The auto variants refresh only when the matching expiry check is true, and they do not chain
     * to the next credential; their callers chain them.
     */
    val autoRefreshTokenObservable: Observable<XMailAccount> =
        Observable.defer<XMailAccount> { buildAutoRefreshTokenObservable(this) }.replay().refCount()

    val autoRefreshPwdObservable: Observable<XMailAccount> =
        Observable.defer<XMailAccount> { buildAutoRefreshPwdObservable(this) }.replay().refCount()

    val autoRefreshSidObservable: Observable<XMailAccount> =
        Observable.defer<XMailAccount> { buildAutoRefreshSidObservable(this) }.replay().refCount()

    companion object {

        // 退避时间：首次 5 秒，之后每次失败翻倍，最长 30 分钟
        private fun getDelayTime(errCount: Int): Int {
            // Worked values: errCount 0 and 1 both give 5,000 ms, 2 gives 10,000, 3 gives 20,000
            // and 9 gives 1,280,000. At 10 the result would be 2,560,000 and is capped at
            // 1,800,000. The power is taken as a Double, so large counts reach the cap instead of
            // overflowing Int.
            val delayTime =
                if (errCount == 0) 5 * 1000.0
                else 2.0.pow(errCount - 1) * 5 * 1000
            return if (delayTime < 30 * 60 * 1000) delayTime.toInt()
            else 30 * 60 * 1000
        }

        // 日志中不输出密码和 sid 的明文
        private fun mask(secret: String?): String? = if (secret.isNullOrEmpty()) secret else "***"

        // Runs at subscribe time through refreshTokenObservable, so an exception thrown by
        // checkAccountStatus here reaches the subscriber as onError, because defer catches it.
        private fun buildRefreshTokenObservable(account: XMailAccount): Observable<XMailAccount> {
            val tokenBfElapsed = SystemClock.elapsedRealtime() - account.tokenRefreshTime
            val errCount = account.refreshTokenErrCnt.get()
            val delayTime = getDelayTime(errCount)
            QMLog.log(
                Log.INFO, LogTag,
                "${"refreshTokenObservable"}, " +
                        "xmailUin: ${account.xmailUin}, email: ${account.email}, " +
                        "interval: ${tokenBfElapsed}ms, errCount: ${errCount}, delayTime: ${delayTime}ms"
            )
            account.checkAccountStatus()
            // Requests only after the backoff has elapsed since the last attempt. Example:
            // errCount 2 gives 10,000 ms, so subscribing 4 s after the last failure emits
            // XMailLoginException(-3). With errCount 0, subscribing within 5 s of a success emits
            // the account without a request.
            return if (tokenBfElapsed > delayTime) {
                QMLog.log(Log.INFO, LogTag, "refreshTokenObservable, start refresh token")
                // doOnNext and doOnError sit before the flatMaps, so only token request failures
                // touch refreshTokenErrCnt; password or sid failures count in appLoginErrCnt. For
                // a VidAccount the chain stops after the token step. Other accounts continue
                // through refreshPwdObservable and refreshSidObservable, and the test is on the
                // emitted item, not the captured account.
                return account.requestRefreshToken()
                    .doOnNext {
                        // Both outcomes stamp tokenRefreshTime, so the next backoff window starts
                        // at this attempt.
                        account.tokenRefreshTime = SystemClock.elapsedRealtime()
                        account.refreshTokenErrCnt.set(0)
                    }
                    .doOnError {
                        account.tokenRefreshTime = SystemClock.elapsedRealtime()
                        account.refreshTokenErrCnt.incrementAndGet()
                    }
                    .flatMap {
                        if (it is VidAccount) Observable.just<XMailAccount>(it)
                        else account.refreshPwdObservable
                    }
                    .flatMap {
                        if (it is VidAccount) Observable.just<XMailAccount>(it)
                        else account.refreshSidObservable
                    }
                    .onErrorResumeNext(OnErrorResume())
            } else {
                if (errCount != 0) {
                    QMLog.log(
                        Log.WARN,
                        LogTag, "refreshTokenObservable, has error but in the backoff time, emmit error"
                    )
                    Observable.error(XMailLoginException(-3))
                } else {
                    QMLog.log(
                        Log.INFO,
                        LogTag, "refreshTokenObservable, no error and in the backoff time, emmit account"
                    )
                    Observable.just(account)
                }
            }
        }

        // Same backoff scheme as the token builder, but keyed on pwdRefreshTime and the shared
        // appLoginErrCnt, with XMailLoginException(-1) inside the window.
        private fun buildRefreshPwdObservable(account: XMailAccount): Observable<XMailAccount> {
            val pwdBfElapsed = SystemClock.elapsedRealtime() - account.pwdRefreshTime
            val errCount = account.appLoginErrCnt.get()
            val delayTime = getDelayTime(errCount)
            QMLog.log(
                Log.INFO, LogTag,
                "refreshPwdObservable, xmailUin: ${account.xmailUin}, email: ${account.email}, xmailPwd: ${mask(account.xmailPwd)}, " +
                        "interval: ${pwdBfElapsed}ms, errCount: $errCount, delayTime: ${delayTime}ms"
            )
            account.checkAccountStatus()
            return if (pwdBfElapsed > delayTime) {
                QMLog.log(
                    Log.INFO, LogTag,
                    "refreshPwdObservable, start refresh pwd, xmailUin: ${account.xmailUin}, email: ${account.email}"
                )
                // Order matters on success. The counter is reset and needToRefreshSid set in
                // doOnNext before flatMap subscribes refreshSidObservable. Its deferred builder
                // then reads errCount 0 and the flag, so the sid request runs at once even inside
                // the sid backoff.
                account.requestRefreshPwd()
                    .doOnNext {
                        account.pwdRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.set(0)
                        account.savePwd()
                        // 密码更新后需要立即刷新 sid，不受退避时间限制
                        account.needToRefreshSid = true
                    }
                    .doOnError {
                        account.pwdRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.incrementAndGet()
                    }
                    .flatMap { account.refreshSidObservable }
                    .onErrorResumeNext(OnErrorResume())
            } else {
                // Inside the window a null or empty xmailPwd also yields -1, even with errCount 0;
                // only a nonempty password with no errors emits the account.
                if (errCount != 0 || account.xmailPwd.isNullOrEmpty()) {
                    QMLog.log(
                        Log.WARN,
                        LogTag, "refreshPwdObservable, has error but in the backoff time, emmit error"
                    )
                    Observable.error(XMailLoginException(-1))
                } else {
                    QMLog.log(
                        Log.INFO,
                        LogTag, "refreshPwdObservable, no error and in the backoff time, emmit account"
                    )
                    Observable.just(account)
                }
            }
        }

        // Backoff is keyed on sidRefreshTime and appLoginErrCnt and can be bypassed by
        // needToRefreshSid. Inside the window it emits XMailLoginException(-2) unless there are no
        // errors and a sid exists.
        private fun buildRefreshSidObservable(account: XMailAccount): Observable<XMailAccount> {
            val sidBfElapsed = SystemClock.elapsedRealtime() - account.sidRefreshTime
            val errCount = account.appLoginErrCnt.get()
            val delayTime = getDelayTime(errCount)
            QMLog.log(
                Log.INFO, LogTag,
                "refreshSidObservable, xmailUin: ${account.xmailUin}, email: ${account.email}, xmailSid: ${mask(account.xmailSid)}, " +
                        "interval: ${sidBfElapsed}ms, errCount: $errCount, delayTime: ${delayTime}ms, needToRefreshSid: ${account.needToRefreshSid}"
            )
            account.checkAccountStatus()
            return if (sidBfElapsed > delayTime || account.needToRefreshSid) {
                QMLog.log(
                    Log.INFO,
                    LogTag, "refreshSidObservable, start refreshSid, xmailUin: ${account.xmailUin}, email: ${account.email}"
                )
                // Clearing the flag before the request means a failed sid request does not keep
                // bypassing the backoff on later subscriptions.
                if (account.needToRefreshSid) {
                    account.needToRefreshSid = false
                }
                // On success saveSid persists the account's current xmailSid with a fresh
                // sidSaveTime, which restarts the isSidExpired window.
                account.requestRefreshSid()
                    .doOnNext {
                        account.sidRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.set(0)
                        account.saveSid()
                    }
                    .doOnError {
                        account.sidRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.incrementAndGet()
                    }
                    .onErrorResumeNext(OnErrorResume())
            } else {
                if (errCount != 0 || account.xmailSid.isNullOrEmpty()) {
                    QMLog.log(
                        Log.WARN,
                        LogTag, "refreshSidObservable, has error but in the backoff time, emmit error"
                    )
                    Observable.error(XMailLoginException(-2))
                } else {
                    QMLog.log(
                        Log.INFO,
                        LogTag, "refreshSidObservable, no error and in the backoff time, emmit account"
                    )
                    Observable.just(account)
                }
            }
        }

        // Unlike the other builders, checkAccountStatus runs before the expiry check and logging.
        // An unexpired token emits the account even when refreshTokenErrCnt is nonzero. An expired
        // one inside the backoff window emits XMailLoginException(-13).
        private fun buildAutoRefreshTokenObservable(account: XMailAccount): Observable<XMailAccount> {
            account.checkAccountStatus()
            val tokenExpired = account.isTokenExpired()
            val tokenBfElapsed = SystemClock.elapsedRealtime() - account.tokenRefreshTime
            val errCount = account.refreshTokenErrCnt.get()
            val delayTime = getDelayTime(errCount)
            QMLog.log(
                Log.INFO, LogTag,
                "${"autoRefreshTokenObservable"}, tokenExpired: $tokenExpired, xmailUin: ${account.xmailUin}, email: ${account.email}, " +
                        "interval: ${tokenBfElapsed}ms, errCount: $errCount, delayTime: ${delayTime}ms"
            )
            return if (tokenExpired && tokenBfElapsed > delayTime) {
                QMLog.log(
                    Log.INFO,
                    LogTag, "start auto refresh token, xmailUin: ${account.xmailUin}, email: ${account.email}"
                )
                // OnErrorResume is not applied here; the public wrappers apply it after the whole
                // chain.
                account.requestRefreshToken()
                    .doOnNext {
                        account.tokenRefreshTime = SystemClock.elapsedRealtime()
                        account.refreshTokenErrCnt.set(0)
                    }
                    .doOnError {
                        account.tokenRefreshTime = SystemClock.elapsedRealtime()
                        account.refreshTokenErrCnt.incrementAndGet()
                    }
            } else {
                if (tokenExpired) {
                    QMLog.log(
                        Log.WARN,
                        LogTag, "autoRefreshTokenObservable, token expired, but in the backoff time, emmit error"
                    )
                    Observable.error(XMailLoginException(-13))
                } else {
                    QMLog.log(Log.INFO, LogTag, "autoRefreshTokenObservable, emmit account")
                    Observable.just(account)
                }
            }
        }

        // With the default isPwdExpired, expired means xmailPwd is null or empty. Unlike
        // buildRefreshPwdObservable, success does not set needToRefreshSid, so the following auto
        // sid step still obeys its own expiry and backoff.
        private fun buildAutoRefreshPwdObservable(account: XMailAccount): Observable<XMailAccount> {
            val pwdExpired = account.isPwdExpired()
            val pwdBfElapsed = SystemClock.elapsedRealtime() - account.pwdRefreshTime
            val errCount = account.appLoginErrCnt.get()
            val delayTime = getDelayTime(errCount)
            QMLog.log(
                Log.INFO, LogTag,
                "${"autoRefreshPwdObservable"}, pwdExpired: $pwdExpired, xmailUin: ${account.xmailUin}, email: ${account.email}, " +
                        "interval: ${pwdBfElapsed}ms, errCount: $errCount, delayTime: ${delayTime}ms"
            )
            account.checkAccountStatus()
            return if (pwdExpired && pwdBfElapsed > delayTime) {
                QMLog.log(
                    Log.INFO,
                    LogTag, "start auto refresh pwd, xmailUin: ${account.xmailUin}, email: ${account.email}"
                )
                account.requestRefreshPwd()
                    .doOnNext {
                        account.pwdRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.set(0)
                        account.savePwd()
                    }
                    .doOnError {
                        account.pwdRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.incrementAndGet()
                    }
            } else {
                if (pwdExpired) {
                    QMLog.log(
                        Log.WARN,
                        LogTag, "autoRefreshPwdObservable, pwd expired, but in the backoff time, emmit error"
                    )
                    Observable.error(XMailLoginException(-12))
                } else {
                    QMLog.log(Log.INFO, LogTag, "autoRefreshPwdObservable, emmit account")
                    Observable.just(account)
                }
            }
        }

        // Expiry comes from isSidExpired, which by default means an empty sid or one saved more
        // than 90 minutes ago by wall clock.
        private fun buildAutoRefreshSidObservable(account: XMailAccount): Observable<XMailAccount> {
            val sidExpired = account.isSidExpired()
            val sidBfElapsed = SystemClock.elapsedRealtime() - account.sidRefreshTime
            val errCount = account.appLoginErrCnt.get()
            val delayTime = getDelayTime(errCount)
            QMLog.log(
                Log.INFO, LogTag,
                "${"autoRefreshSidObservable"}, sidExpired: $sidExpired, xmailUin: ${account.xmailUin}, email: ${account.email}, " +
                        "xmailSid: ${mask(account.xmailSid)}, interval: ${sidBfElapsed}ms, errCount: $errCount, delayTime: ${delayTime}ms"
            )
            account.checkAccountStatus()
            return if (sidExpired && sidBfElapsed > delayTime) {
                QMLog.log(
                    Log.INFO,
                    LogTag, "start auto refresh sid, xmailUin: ${account.xmailUin}, email: ${account.email}"
                )
                account.requestRefreshSid()
                    .doOnNext {
                        account.sidRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.set(0)
                        account.saveSid()
                    }
                    .doOnError {
                        account.sidRefreshTime = SystemClock.elapsedRealtime()
                        account.appLoginErrCnt.incrementAndGet()
                    }
            } else {
                // Inside the window only an empty sid is an error. Example: a sid saved 100
                // minutes ago, with errCount 1 and the last attempt 3 s ago, gives a 5,000 ms
                // delay. No request is made, and the account is emitted with its old nonempty sid.
                if (account.xmailSid.isNullOrEmpty()) {
                    QMLog.log(
                        Log.WARN,
                        LogTag, "autoRefreshSidObservable, sid is empty, but in the backoff time, emmit error"
                    )
                    Observable.error(XMailLoginException(-12))
                } else {
                    QMLog.log(Log.INFO, LogTag, "autoRefreshSidObservable, emmit account")
                    Observable.just(account)
                }
            }
        }

        // Asks XmailRemoteCallManager to refresh the sid by accountId and applies the same rule as
        // the result handlers. A true result with a nonzero xmailUin reloads and emits the
        // account; anything else emits XMailLoginException(-14).
        private fun buildForceXMailLoginObservable(account: XMailAccount): Observable<XMailAccount> {
            return XmailRemoteCallManager.forceRefreshSid(account.accountId)
                .flatMap {
                    if (it && account.xmailUin != 0L) {
                        QMLog.log(Log.INFO, LogTag, "remote forceRefreshSid success, reload and emmit account")
                        account.reload()
                        Observable.just(account)
                    } else {
                        QMLog.log(Log.WARN, LogTag, "remote forceRefreshSid failed! xmailUin: ${account.xmailUin}")
                        Observable.error(XMailLoginException(-14))
                    }
                }
        }
    }

    /**
     * sidSaveTime is updated before the null check on xmailSid. The write through AccountManager2
     * happens only when xmailSid is non-null, and it stores the sid, its hash and that save time
     * together.
     */
    open fun saveSid() {
        AssertUtil.assertTrue("not support VidAccount", this !is VidAccount, null)
        AssertUtil.assertTrue("save sid but null", !xmailSid.isNullOrEmpty(), null)
        sidSaveTime = System.currentTimeMillis()
        xmailSid?.let {
            AccountManager2
                .shared()
                .updateXmailSid(
                    accountId,
                    it,
                    xmailSidHash,
                    sidSaveTime
                )
        }
    }

    /**
     * Persists xmailUin first and then the password with its hash; the password write is skipped
     * when xmailPwd is null.
     */
    open fun savePwd() {
        AssertUtil.assertTrue("not support VidAccount", this !is VidAccount, null)
        AssertUtil.assertTrue("save pwd but null", !xmailPwd.isNullOrEmpty(), null)
        AccountManager2
            .shared()
            .updateXmailUin(
                accountId,
                xmailUin
            )
        xmailPwd?.let {
            AccountManager2
                .shared()
                .updateXmailPwd(
                    accountId,
                    it,
                    xmailPwdHash
                )
        }
    }

    /**
     * Subclass network requests. The builders pass the item these emit down the chain and test it
     * with is VidAccount, so they are expected to emit the account itself.
     */
    abstract fun requestRefreshToken(): Observable<XMailAccount>

    abstract fun requestRefreshPwd(): Observable<XMailAccount>

    abstract fun requestRefreshSid(): Observable<XMailAccount>

    /**
     * Consulted only by buildAutoRefreshTokenObservable; the manual token builder does not check
     * it.
     */
    abstract fun isTokenExpired(): Boolean

    /**
     * 90 * 60 * 1000 = 5,400,000 ms of wall-clock time since saveSid. With sidSaveTime 0, any
     * nonempty sid counts as expired, because the difference is the full epoch time.
     */
    open fun isSidExpired() = xmailSid.isNullOrEmpty() || System.currentTimeMillis() - sidSaveTime > 90 * 60 * 1000

    open fun isPwdExpired() = xmailPwd.isNullOrEmpty()

    /**
     * Status -1, -8 or -9 makes a QQAccount throw XMailLoginException(-11) and a WXAccount throw
     * -6; any other subclass only logs and continues. Inside the deferred builders the throw
     * becomes onError, but in forceXMailLogin it escapes synchronously from the call.
     */
    fun checkAccountStatus() {
        if (accountStatus == -1 || accountStatus == -8 || accountStatus == -9) {
            QMLog.log(Log.WARN, LogTag, "account $email accountStatus $accountStatus")
            when (this) {
                is QQAccount -> throw XMailLoginException(-11)
                is WXAccount -> throw XMailLoginException(-6)
            }
        }
    }

    constructor() : super()

    /**
     * Copies only the persisted fields from another XMailAccount. Timestamps, error counters and
     * needToRefreshSid start fresh, so the copy carries no backoff.
     */
    constructor(account: Account) : super(account) {
        if (account is XMailAccount) {
            sidSaveTime = account.sidSaveTime
            xmailSidHash = account.xmailSidHash
            xmailPwdHash = account.xmailPwdHash
        }
    }

    /**
     * Password and sid are masked, while hashes and save time are printed as they are.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}@${Integer.toHexString(hashCode())}" +
                "(xmailUin=$xmailUin, xmailPwd=${mask(xmailPwd)}, xmailSid=${mask(xmailSid)}, " +
                "xmailSidSaveTime=$sidSaveTime, xmailSidHash=$xmailSidHash, " +
                "xmailPwdHash=$xmailPwdHash)," + super.toString()
    }

    /**
     * Selects the path in forceXMailLogin: true uses the local sid request and false uses the
     * remote-call path.
     */
    private val xmailLoginEnabled = true

    /**
     * Requests a new sid directly, skipping both the expiry and backoff checks, and saves it on
     * success. The retryWhen handlers are stacked in the order login, password, token.
     */
    fun forceXMailLogin(): Observable<XMailAccount> {
        QMLog.log(Log.INFO, LogTag, "forceXMailLogin, account: $this")
        return if (xmailLoginEnabled) {
            checkAccountStatus()
            requestRefreshSid()
                .doOnNext { saveSid() }
                .onErrorResumeNext(OnErrorResume())
                .retryWhen(RetryLogin(this))
                .retryWhen(RetryRefreshPwd(this))
                .retryWhen(RetryRefreshToken(this))
                .doOnError {
                    QMLog.log(Log.ERROR, LogTag, "request cgi error: $it")
                }
        } else {
            Observable.defer<XMailAccount> { buildForceXMailLoginObservable(this) }
        }
    }


    /**
     * Requests a new password directly, without backoff, and retries through RetryRefreshToken. An
     * XMailCgiException with errCode -5137 is reported to LoginErrorHandler and sets accountStatus
     * to -1, after which checkAccountStatus fails for QQ and WX accounts.
     */
    fun forceXMailRefreshPwd(): Observable<XMailAccount> {
        return requestRefreshPwd()
            .onErrorResumeNext(OnErrorResume())
            .retryWhen(RetryRefreshToken(this))
            .doOnError {
                QMLog.log(Log.ERROR, "XMailAccount", "request cgi error: $it")
                if (it is XMailCgiException && it.errCode == -5137) {
                    QMLog.log(Log.ERROR, "XMailAccount", "account has been logout: $it")
                    LoginErrorHandler.getInstance().handleLoginError(accountId, QMLoginError(it.errCode, 1, 0, it.description), false)
                    accountStatus = -1
                }
            }
    }

    /**
     * Runs request with a checked token and password but no sid step, and without RetryLogin.
     */
    fun <R> autoRefreshPwd(request: (XMailAccount) -> Observable<R>): Observable<R> {
        return autoRefreshTokenObservable
            .flatMap { autoRefreshPwdObservable }
            .flatMap { request(it) }
            .onErrorResumeNext(OnErrorResume())
            .retryWhen(RetryRefreshPwd(this))
            .retryWhen(RetryRefreshToken(this))
            .doOnError {
                QMLog.log(Log.ERROR, LogTag, "request cgi error: $it")
            }
    }

    /**
     * Full automatic chain: token, password and sid are each refreshed only if expired, then
     * request runs with the account. Failures pass through the three retry handlers, and -5137 is
     * handled as in forceXMailRefreshPwd.
     */
    fun <R> xmailAutoLogin(request: (XMailAccount) -> Observable<R>): Observable<R> {
        return autoRefreshTokenObservable
            .flatMap { autoRefreshPwdObservable }
            .flatMap { autoRefreshSidObservable }
            .flatMap {
                // Checks the state the auto steps leave behind: a nonzero xmailUin and a nonempty
                // xmailSid.
                AssertUtil.assertTrue("xmailAutoLogin uin, sid, $it", it.xmailUin != 0L && !it.xmailSid.isNullOrEmpty(), null)
                request(it)
            }
            .onErrorResumeNext(OnErrorResume())
            .retryWhen(RetryLogin(this))
            .retryWhen(RetryRefreshPwd(this))
            .retryWhen(RetryRefreshToken(this))
            .doOnError {
                QMLog.log(Log.ERROR, LogTag, "request cgi error: $it")
                if (it is XMailCgiException && it.errCode == -5137) {
                    QMLog.log(Log.ERROR, LogTag, "account has been logout: $it")
                    LoginErrorHandler.getInstance().handleLoginError(accountId, QMLoginError(it.errCode, 1, 0, it.description), false)
                    accountStatus = -1
                }
            }
    }

    /**
     * Calls super first so the base fields load, then reads the three XMailAccount columns. The
     * log line shows the hashes and save time, not the password or sid.
     */
    override fun loadFromCursor(cursor: Cursor) {
        super.loadFromCursor(cursor)
        sidSaveTime = cursor.getLong(cursor.getColumnIndex("xmailSidSaveTime"))
        xmailSidHash = cursor.getString(cursor.getColumnIndex("xmailSidHash"))
        xmailPwdHash = cursor.getString(cursor.getColumnIndex("xmailPwdHash"))
        QMLog.log(Log.INFO, LogTag, "reload $sidSaveTime $xmailSidHash $xmailPwdHash")
    }

    /**
     * Zeroes both counters but leaves the attempt timestamps, so the next builder waits only 5,000
     * ms from the last attempt.
     */
    fun resetErrorCounts() {
        QMLog.log(Log.INFO, LogTag, "refreshTokenErrCnt: ${refreshTokenErrCnt.get()}, appLoginErrCnt: ${appLoginErrCnt.get()}")
        refreshTokenErrCnt.set(0)
        appLoginErrCnt.set(0)
    }
}

/**
 * Shared log tag for the account class and the result handlers in this package.
 */
internal const val LogTag = "XMailAccount"
