package com.tencent.qqmail.account.model

import com.tencent.qqmail.account.login.exmail.net.model.ProtocolSyncMail

/**
 * Answer of the mail service's auth hand-off: the kind of mailbox (email_type), its error code, the
 * address signed in and, for a protocol mailbox, the servers and password to sign in with.
 */
class QQMailAuthData {
    var email_type: Int = 0
    var error_code: Int = 0
    var actual_login_alias: String? = null
    var client_sync: ProtocolSyncMail? = null

    override fun toString(): String =
        "QQMailAuthData(email_type=$email_type, error_code=$error_code, actual_login_alias=$actual_login_alias, client_sync=$client_sync)"
}
