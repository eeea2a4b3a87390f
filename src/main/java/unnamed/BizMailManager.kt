package unnamed

import com.tencent.qqmail.account.VidCgiManager
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError

/**
 * The user's business mail on the host's server.
 */
object BizMailManager {
    @JvmStatic
    fun getInstance(): BizMailManager = this

    /**
     * Binds a mailbox the user signed in to over its own protocol to the user's business mail
     * (cgi-bin/bizmail_self_bind_direct_email); the callback hears (0, "") or the server's code
     * and message.
     */
    fun setSelfBindDirectEmailToBizmail(email: String, callback: (Int, String) -> Unit) {
        VidCgiManager.cgi("bizmail_self_bind_direct_email", VidCgiManager.form("email" to email))
            .subscribe({ callback(0, "") }, { e ->
                callback(if (e is QMNetworkError) e.code else -1, e.message.orEmpty())
            })
    }
}
