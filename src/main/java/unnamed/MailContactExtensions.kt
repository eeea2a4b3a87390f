package unnamed

import com.tencent.qqmail.model.qmdomain.MailContact
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrItem

/** The contact as the mail server's address book adds it. */
fun MailContact.toAddrAddItem(): AddrItem = AddrItem().also {
    it.name = name
    it.email = address
}

/** The contact as the mail server's address book changes it: the stored uid picks the entry. */
fun MailContact.toAddrModifyItem(): AddrItem = toAddrAddItem().also { it.uid = uid }
