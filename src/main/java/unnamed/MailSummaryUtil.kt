package unnamed

import com.tencent.qqmail.model.qmdomain.Mail

/** The summary line of a mail row: its subject, from the first keyword on when it holds one. */
object MailSummaryUtil {
    @JvmStatic
    fun getSummary(mail: Mail, keywords: Array<String>): String {
        val subject = mail.information.subject ?: ""
        val key = keywords.firstOrNull { it.isNotEmpty() && subject.contains(it) } ?: return subject
        return subject.substring(subject.indexOf(key))
    }
}
