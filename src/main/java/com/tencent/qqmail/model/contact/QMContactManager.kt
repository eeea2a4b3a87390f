package com.tencent.qqmail.model.contact

import com.tencent.qqmail.model.qmdomain.MailContact
import unnamed.AccountManager2

/** The address books of the accounts, loaded ahead for search. */
class QMContactManager private constructor() {
    @Volatile
    var contacts: List<MailContact> = emptyList()
        private set

    /** Every account's address as a contact. */
    fun loadAllContacts() {
        contacts = AccountManager2.shared().getAccountList().map { MailContact(it.name, it.email) }
    }

    companion object {
        private val instance = QMContactManager()

        @JvmStatic
        fun sharedInstance() = instance
    }
}
