/*
 * Takes one mail out of spam through the same spamMail call with all three flags set to false. It
 * then may whitelist the sender and signals the view model on the main thread.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.qqmail.activity.namelist.NameListContact
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.qmdomain.Mail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.withContext
import unnamed.AccountManager
import unnamed.NameListManager


suspend fun ReadMailViewModel.unspamMailCoroutine(folderId : Int, mailId : Long, mail :Mail) {
        QMMailManager.sharedInstance().spamMail(
            folderId,
            longArrayOf(mailId),
            false,
            false,
            false
        ).awaitFirstOrNull()

        // For non-Exchange accounts the sender is added to the whitelist
        val account = AccountManager.shareInstance().accountList.getAccountById(accountId)
        // Whitelisting runs only when the view model's accountId finds an account that is not an
        // Exchange account. The sender's address is passed as a one-element array, with WHITE's
        // ordinal as the list type.
        if (account != null && !account.isExchangeServiceAccount()) {
            NameListManager.sharedInstance().addNameListContacts(accountId, NameListContact.NameListContactType.WHITE.ordinal, arrayOf(mail.information.from.address), true)
        }

        withContext(Dispatchers.Main) {
            unspamMailUiUpdate()
        }
}
