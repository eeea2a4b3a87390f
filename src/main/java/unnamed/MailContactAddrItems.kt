package unnamed

import com.tencent.qqmail.model.qmdomain.MailContact
import com.tencent.qqmail.xmail.datasource.net.model.addr.AddrItem

/** The contact as a new item of the address book on the server (the server gives the uid). */
fun MailContact.toAddrAddItem(): AddrItem = AddrItem().apply {
    name = this@toAddrAddItem.name
    email = address
}

/** The contact as the changed item of the address book on the server, named by its uid. */
fun MailContact.toAddrModifyItem(): AddrItem = AddrItem().apply {
    uid = this@toAddrModifyItem.uid
    name = this@toAddrModifyItem.name
    email = address
}
