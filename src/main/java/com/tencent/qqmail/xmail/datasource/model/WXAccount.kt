/*
 * Represents an account signed in through the enterprise WeChat SDK and supplies the password, sid
 * and token refresh streams that the base account asks for. Each stream is built once at
 * construction and shared with replay().refCount(), so concurrent subscribers join one request and
 * see its results. The streams write their results onto this account's fields before emitting it.
 * When the server gives an account status, the sid stream reports account closure in place of the
 * raw CGI error.
 */
package com.tencent.qqmail.xmail.datasource.model

import android.app.Activity
import android.database.Cursor
import android.util.Log
import com.tencent.qqmail.model.mail.PasswordErrHandler
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.WXNetDataSource
import com.tencent.qqmail.xmail.datasource.net.XMailNetDataSource
import com.tencent.qqmail.xmail.datasource.net.exception.XMailAccountStatusException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import com.tencent.wework.wxapi.WXSDKEngine
import com.tencent.wework.wxapi.WXSDKEngine.AuthResult
import io.reactivex.Observable
import unnamed.ActivityStack
import unnamed.BaseAccount

/**
 * 企业微信专有账号类
 * 注意override的属性和方法跟[[XMailAccount]]保持一致
 */
abstract class WXAccount : BaseAccount() {
    /**
     * Must stay declared before the refresh streams: properties initialize in declaration order,
     * and those initializers call getNetDataSource().
     */
    private var netDataSource: XMailNetDataSource = WXNetDataSource(this)

    var authCode: String = ""
    var wxNickName: String = ""
    var hasSecPwd: Boolean = false

    override fun loadFromCursor(cursor: Cursor) {
        super.loadFromCursor(cursor)
        // A null column value keeps the current nick name.
        cursor.getString(cursor.getColumnIndex("xmailWxNickName"))?.also {
            wxNickName = it
        }
    }


    override fun getNetDataSource(): XMailNetDataSource = netDataSource

    override fun requestRefreshPwd(): Observable<XMailAccount> = wxRefreshPwdObservable
    override fun requestRefreshSid(): Observable<XMailAccount> = wxRefreshSidObservable

    override fun requestRefreshToken(): Observable<XMailAccount> = wxAuthObservable
    override fun isTokenExpired(): Boolean = false

    /**
     * 刷新uin,pwd,pwdHash
     */
    private val wxRefreshPwdObservable: Observable<XMailAccount> =
        (getNetDataSource() as WXNetDataSource).refreshWxPwd()
            .map { loginRsp ->
                if (uin != 0L && uin != loginRsp.uin!!) {
                    // If the stored uin is non-zero and differs from the response, the credentials
                    // belong to another user: the error state is saved and shown, then the stream
                    // fails with -8. For example, 100 vs 200 fails, while a stored 0 accepts 200.
                    PasswordErrHandler.saveStateAndShowErr(this, -1).run {
                        throw XMailLoginException(-8)
                    }
                }
                // A missing status becomes 0, the only value under which credentials are stored;
                // any other value ends the stream with that status code.
                acctStatus = loginRsp.acct_status ?: 0
                closingTime = loginRsp.closing_time ?: 0L
                uin = loginRsp.uin!!
                if (acctStatus == 0L) {
                    pwd = loginRsp.pwd!!
                    xmailPwdHash = loginRsp.ticket_tag
                    isNewAcct = loginRsp.new_acct ?: false
                    // This runs after pwd, hash and the new-account flag are written, so a
                    // destroyed account keeps the new credentials while the stream fails with
                    // status 2.
                    if (isDestroyed) {
                        QMLog.log(Log.WARN, TAG, "account has been destroyed")
                        throw XMailAccountStatusException(2)
                    }
                    this.hasSecPwd = loginRsp.has_secpwd ?: false
                    email = loginRsp.email ?: email
                    name = email?.substringBefore("@") ?: defaultName
                    // Checked cast: the stream fails with ClassCastException if this account is
                    // not an XMailAccount.
                    this as XMailAccount
                } else {
                    QMLog.log(Log.WARN, TAG, "account status is wrong: $acctStatus")
                    throw XMailAccountStatusException(acctStatus.toInt())
                }
            }
            .replay()
            .refCount()

    /**
     * Unlike the stream above, a non-zero status does not fail: credentials are stored only for
     * status 0, both flags are always updated, and email and name only while the account is not
     * destroyed.
     */
    private val loginRefreshPwdObservable: Observable<XMailAccount> =
        (getNetDataSource() as WXNetDataSource).refreshWxPwd()
            .map { loginRsp ->
                if (uin != 0L && uin != loginRsp.uin!!) {
                    PasswordErrHandler.saveStateAndShowErr(this, -1).run {
                        throw XMailLoginException(-8)
                    }
                }
                acctStatus = loginRsp.acct_status ?: 0
                closingTime = loginRsp.closing_time ?: 0L
                uin = loginRsp.uin!!
                if (acctStatus == 0L) {
                    pwd = loginRsp.pwd!!
                    xmailPwdHash = loginRsp.ticket_tag
                }
                isNewAcct = loginRsp.new_acct ?: false
                hasSecPwd = loginRsp.has_secpwd ?: false
                if(!isDestroyed){
                    email = loginRsp.email ?: email
                    name = email?.substringBefore("@") ?: defaultName
                }
                this as XMailAccount
            }
            .replay()
            .refCount()


    /**
     * On a CGI error, asks the server whether the account is closed; the transformer turns any
     * response into an error carrying its status, or else the original error. Other errors pass
     * through.
     */
    private val wxRefreshSidObservable: Observable<XMailAccount> = getNetDataSource()
        .refreshSid()
        .onErrorResumeNext { throwable: Throwable ->
            if (throwable is XMailCgiException) {
                getNetDataSource().checkAccountClose().doOnError {
                    val acctStatus = (it as? XMailAccountStatusException)?.errCode
                }.compose(RefreshSidErrorTransformer(throwable))

            } else {
                Observable.error(throwable)
            }
        }
        .map { loginRsp ->
            loginRsp.sid.let {
                // A null or empty sid fails with -2 and leaves the stored sid unchanged.
                if (it.isNullOrEmpty()) {
                    QMLog.log(Log.ERROR, TAG, "login sid invalid")
                    throw XMailLoginException(-2)
                } else {
                    sid = it
                }
            }
            xmailSidHash = loginRsp.ticket_tag
            this
        }
        .replay()
        .refCount() as Observable<XMailAccount>


    /**
     * Interactive auth needs a foreground activity; without one the stream fails with -7, the same
     * code as a user cancel.
     */
    private val wxAuthObservable: Observable<XMailAccount> = Observable
        .create<XMailAccount> { emitter ->
            // 获取topActivity
            val topAct: Activity? = ActivityStack.getInstance().getTopActivity()
            if (topAct != null) {
                val register: Boolean = WXSDKEngine.getInstance().startAuth(topAct) { result, content ->
                    if (!emitter.isDisposed) {
                        when (result) {
                            AuthResult.SUCCESS -> {
                                QMLog.log(Log.INFO, TAG, "refreshToken success: $content")
                                authCode = content
                                // authCode is set before emitting, so subscribers read the new
                                // code from the emitted account.
                                emitter.onNext(this)
                            }
                            AuthResult.FAIL -> {
                                emitter.tryOnError(XMailLoginException(-6))
                            }
                            AuthResult.CANCEL -> {
                                emitter.tryOnError(XMailLoginException(-7))
                            }
                            else -> {
                                emitter.tryOnError(XMailLoginException(-6))
                            }
                        }
                        // After tryOnError the emitter is already terminated, so this only ends
                        // the stream on success.
                        emitter.onComplete()
                    } else {
                        QMLog.log(Log.WARN, TAG, "Observable has been disposed when wx auth callback, abort to emit!")
                    }
                    false
                }
                // If startAuth returns false, the stream fails with -6, the code used for an auth
                // failure.
                if (!register) {
                    QMLog.log(Log.WARN, TAG, "Observable has been disposed when wx auth callback, abort to emit!")
                    emitter.tryOnError(XMailLoginException(-6))
                }
            } else {
                emitter.tryOnError(XMailLoginException(-7))
            }
        }
        .replay()
        .refCount()

    /**
     * Empty concrete subclass that makes the abstract account instantiable.
     */
    class WXAccountImpl : WXAccount()

    companion object {
        private const val TAG = "WXAccount"
    }
}
