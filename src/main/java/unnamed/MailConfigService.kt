package unnamed

import com.tencent.wework.foundation.model.pb.MailConfig

/**
 * The host's mail configs: the old plug-in's server config of a mailbox and the binding of a
 * protocol mailbox to the business mail.
 */
object MailConfigService {
    @JvmStatic
    fun instance(): MailConfigService = this

    /** The old plug-in's config (TicketService) when it is the mailbox's, else null. */
    fun getOldPluginServerConfig(email: String): MailConfig.MailConfigInfo? =
        TicketService.get().GetProtocolInfo().takeIf { it.emailAddress.equals(email, ignoreCase = true) && email.isNotEmpty() }

    fun setSelfBindDirectEmailToBizmail(email: String, callback: (Int, String) -> Unit) =
        BizMailManager.getInstance().setSelfBindDirectEmailToBizmail(email, callback)
}
