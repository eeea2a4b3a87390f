package unnamed

import com.tencent.qqmail.model.qmdomain.Mail

/** The sender shown for a mail: (address, name or else address). */
object MailSenderUtil {
    @JvmStatic
    fun getSenderPair(mail: Mail): Pair<String?, String?> {
        val from = mail.information.sender ?: mail.information.from
        val name = from?.name
        return Pair(from?.address, if (name.isNullOrEmpty()) from?.address else name)
    }
}
