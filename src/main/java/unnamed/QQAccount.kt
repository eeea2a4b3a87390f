package unnamed

import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.QQNetDataSource
import com.tencent.qqmail.xmail.datasource.net.exception.XMailAccountStatusException
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException
import io.reactivex.Observable

/**
 * An account signed in with a partner number: its login key and skey (QQAuthUtil) buy the xmail
 * password (QQNetDataSource), the password a session.
 */
open class QQAccount : XMailAccount() {
    /** Above the observables below, which use it while the account is built. */
    private val netDataSource = QQNetDataSource(this)

    var qQUin: String?
        get() = qqUin
        set(value) {
            qqUin = value
        }

    var pwd: String?
        get() = xmailPwd
        set(value) {
            xmailPwd = value
        }

    var fpwd: String? = null

    /** The keys come from the partner sign-in, which only the user can run again. */
    override fun requestRefreshToken(): Observable<XMailAccount> =
        Observable.error(XMailLoginException(XMailLoginException.ERROR_REFRESH_QQ_PWD_ERROR))

    override fun isTokenExpired(): Boolean = false

    override fun requestRefreshPwd(): Observable<XMailAccount> = qqRefreshPwdObservable

    override fun requestRefreshSid(): Observable<XMailAccount> = qqRefreshSidObservable

    private val qqRefreshPwdObservable: Observable<XMailAccount> = netDataSource.refreshQQPwd()
        .map { loginRsp ->
            val acctStatus = loginRsp.acct_status ?: 0L
            if (acctStatus != 0L) {
                throw XMailAccountStatusException(acctStatus.toInt())
            }
            xmailUin = loginRsp.uin!!
            pwd = loginRsp.pwd!!
            xmailPwdHash = loginRsp.ticket_tag
            this as XMailAccount
        }
        .replay()
        .refCount()

    private val qqRefreshSidObservable: Observable<XMailAccount> = netDataSource.refreshSid()
        .map { loginRsp ->
            if (loginRsp.sid.isNullOrEmpty()) {
                throw XMailLoginException(XMailLoginException.ERROR_LOGIN_SESSION)
            }
            xmailSid = loginRsp.sid
            xmailSidHash = loginRsp.ticket_tag
            this as XMailAccount
        }
        .replay()
        .refCount()
}
