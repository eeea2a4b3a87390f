/*
 * Marks one mail as spam by awaiting the mail manager's spam call, then signals the view model on
 * the main thread. If the call fails, the error goes to the caller and the signal is skipped.
 */
package com.tencent.qqmail.readmail.viewmodel

import com.tencent.qqmail.model.mail.QMMailManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.withContext


suspend fun ReadMailViewModel.spamMailCoroutine(folderId : Int, mailId : Long, needReportToAdmin: Boolean, addBlackList : Boolean) {
        QMMailManager.sharedInstance().spamMail(
                folderId,
                longArrayOf(mailId),
                true,
                needReportToAdmin,
                addBlackList
            ).awaitFirstOrNull()
        withContext(Dispatchers.Main) {
            spamMailUiUpdate()
        }
}
