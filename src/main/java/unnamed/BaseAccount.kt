package unnamed

import android.content.Context
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.XMailNetDataSource
import com.tencent.wework.common.utils.WwUtil

/**
 * An account whose mail server sign-in the host app holds: uin, pwd and sid are the xmail
 * credentials of [XMailAccount] under the names the host code uses, with the server's account
 * status and closing time.
 */
abstract class BaseAccount : XMailAccount() {
    private val defaultNetDataSource by lazy { XMailNetDataSource(this) }

    var uin: Long
        get() = xmailUin
        set(value) {
            xmailUin = value
        }

    var pwd: String?
        get() = xmailPwd
        set(value) {
            xmailPwd = value
        }

    /** The server's status of the account: 0 ok, else an XMailAccountStatusException code. */
    var acctStatus: Long = 0

    /** When (server seconds) a closing account is closed; 0 when it is not closing. */
    var closingTime: Long = 0

    var isNewAcct: Boolean = false

    /** A closing account whose closing time has passed. */
    val isDestroyed: Boolean
        get() = closingTime > 0 && closingTime * 1000 <= System.currentTimeMillis()

    var displayName: String?
        get() = name
        set(value) {
            name = value
        }

    val defaultName: String
        get() = nickname ?: nameFromEmail(email)

    val context: Context
        get() = WwUtil.appContext

    open fun getNetDataSource(): XMailNetDataSource = defaultNetDataSource

    fun toAccount(): Account = this
}
