/*
 * Fetches a translation of a mail's content and subject, awaiting the first result of the Rx call
 * and timing it under one tracker key. A result, or null from an empty stream, goes to
 * publishTranslateResult, and any throwable goes to publishTranslateError; both are published on
 * the main dispatcher.
 */
package com.tencent.qqmail.readmail.viewmodel

import android.util.Log

import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.utilities.log.QMLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirstOrNull
import kotlinx.coroutines.withContext

import unnamed.PerformanceTracker

internal suspend fun ReadMailViewModel.loadTranslateMailInternal(
    content: String,
    subject: String,
    accountId: Int,
    mailId: Long,
    translateLanguage: String,
    hasMailAttach: Boolean,
    scale: Float
) {
    try {
        PerformanceTracker.tracker.start("read_mail_loadTranslateMail")
        val result = QMMailManager.sharedInstance().loadTranslateMailRx(
            content, subject, accountId, mailId, translateLanguage,
            hasMailAttach, scale
        ).awaitFirstOrNull()
        PerformanceTracker.tracker.end("read_mail_loadTranslateMail")
        // Only publishing moves to Dispatchers.Main; the fetch itself runs on the caller's
        // context.
        withContext(Dispatchers.Main) {
            publishTranslateResult(result)
        }
    } catch (throwable: Throwable) {
        QMLog.log(Log.ERROR, "ReadMailViewModel", "loadTranslateMail error =${throwable.message}")
        withContext(Dispatchers.Main) {
            publishTranslateError(throwable)
        }
    }
}
