package unnamed

import com.tencent.qqmail.xmail.datasource.model.XMailAccount

/**
 * An account signed in with a partner number: its login key and skey (QQAuthUtil) buy the xmail
 * password.
 */
abstract class QQAccount : XMailAccount() {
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
}
