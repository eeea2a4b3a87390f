/*
 * Asks the mail manager to translate the selected text for the mail's account and id, then waits
 * for the first result. The outcome goes to translateTextLiveData on the main thread through
 * either the success helper or the error helper.
 */
package com.tencent.qqmail.readmail.viewmodel

import android.util.Log

import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.uidomain.MailUI
import com.tencent.qqmail.utilities.log.QMLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.withContext


suspend fun ReadMailViewModel.translateTextCoroutine(
    selectText: String, mailData: MailUI
) {
    try {
        // A source that completes without emitting gives null.
        val translationRsp =
            QMMailManager.sharedInstance().loadTranslateText(
                selectText,
                mailData.information.accountId,
                mailData.information.id
            ).awaitFirstOrNull()

        withContext(Dispatchers.Main) {
            translateTextSuccessUi(
                translationRsp, selectText
            )

        }
    } catch (throwable: Throwable) {
        // Any failure, including an error from the manager's call, is logged and then posted as an
        // error result that keeps the same selected text.
        QMLog.log(Log.ERROR, "ReadMailViewModel", "translateText exception = ${throwable.message}")
        withContext(Dispatchers.Main) {
            translateTextErrorUi(throwable, selectText)

        }
    }

}
