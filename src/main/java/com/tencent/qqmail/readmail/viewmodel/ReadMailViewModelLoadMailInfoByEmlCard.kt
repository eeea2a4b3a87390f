/*
 * Turns a mail card into one MailTarget to open, or else hands over to loadMailFromCardFile. The
 * card buffer is parsed first. Then the mail is looked for in the owning account, in the current
 * session by x_qq_mid or message id, and finally through a remote lookup that returns a uin and
 * mail id. Each step that finds a mail emits the target, completes the emitter and returns, so a
 * later step runs only when every earlier one found nothing.
 */
package com.tencent.qqmail.readmail.viewmodel

import android.text.TextUtils
import android.util.Log

import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.qmdomain.MailCardData
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.wework.common.model.DownloadFileToPathParam
import com.tencent.wework.foundation.model.pb.WwRichmessage

import io.reactivex.ObservableEmitter

import kotlinx.coroutines.rx2.awaitFirstOrNull

import unnamed.AccountManager2
import unnamed.AccountSession

internal suspend fun ReadMailViewModel.loadMailInfoByEmlCardInternal(
    mailCardExtension: WwRichmessage.MailCardExtension?,
    emitter: ObservableEmitter<ReadMailViewModel.MailTarget>,
    cardFileParam: DownloadFileToPathParam
) {
    // With a null extension the function returns without calling the emitter, so the subscriber
    // gets neither a target nor completion.
    if (mailCardExtension == null) return
    val mailCardData = MailCardData.create(mailCardExtension.mailBuffer)
    // A buffer that cannot be parsed leaves no ids to search, so downloading the card file is the
    // only path.
    if (mailCardData == null) {
        loadMailFromCardFile(emitter, cardFileParam)
        return
    }
    val accounts = AccountManager2.getInstance().accounts()
    // The account is matched by uin whenever the card carries one; email is used only when uin is
    // null or empty.
    var findAccount = if (TextUtils.isEmpty(mailCardData.uin)) {
        accounts.findByEmail(mailCardData.email)
    } else {
        accounts.findByUin(mailCardData.uin)
    }
    // The body always returns or breaks, so this runs at most once; a removed account skips to the
    // message-id lookup.
    while (findAccount != null && !findAccount.isRemoved) {
        val accountId = findAccount.id
        val localMail = QMMailManager.sharedInstance().getFillMailByRemoteId(accountId, mailCardData.mail_id)
        if (null != localMail) {
            QMLog.log(Log.INFO, "ReadMailViewModel", "loadMailCard selft go readmail $mailCardData")
            emitter.onNext(ReadMailViewModel.MailTarget(accountId, mailCardData.mail_id, null))
            emitter.onComplete()
            return
        }
        // The owning account exists but the mail is not local, so the lookups below are tried.
        break
    }

    // x_qq_mid wins when present, and message_id is used only when it is null or empty. Both
    // lookups search the current session, not the account found above.
    val localMail = if (!mailCardData.x_qq_mid.isNullOrEmpty()) {
        QMLog.i("ReadMailViewModel", "loadMailInfoByEmlCard mailCardData.x_qq_mid=${mailCardData.x_qq_mid}")
        QMMailManager.sharedInstance().getMailFromXQQMId(
            mailCardData.x_qq_mid,
            AccountSession.current(),
        )
    } else {
        QMLog.i("ReadMailViewModel", "loadMailInfoByEmlCard mailCardData.message_id=${mailCardData.message_id}")
        QMMailManager.sharedInstance().getMailFromLastMsgId(
            mailCardData.message_id,
            AccountSession.current(),
        )
    }
    // The target takes the account and remote id stored on the found mail, not the card's mail_id.
    if (localMail != null) {
        QMLog.log(Log.INFO, "ReadMailViewModel", "loadMailCard by msgid go readmail $mailCardData")
        val info = localMail.information
        emitter.onNext(ReadMailViewModel.MailTarget(info.accountId, info.remoteId, null))
        emitter.onComplete()
        return
    }

    // awaitFirstOrNull suspends until the lookup emits or completes. An empty completion gives
    // null, and an error is rethrown into the catch below.
    try {
        val item = QMMailManager.sharedInstance().loadMailRemoteIdByXqqMid(
            mailCardData.x_qq_mid, mailCardData.message_id, mailCardData.from
        ).awaitFirstOrNull()
        if (item != null) {
            QMLog.log(Log.INFO, "ReadMailViewModel", "loadMailCard by xqqmid go readmail $item")
            // The remote result names its account only by uin, so the account list is searched
            // again. No matching account, or a mail that is not local, falls back to the card
            // file.
            findAccount = AccountManager2.getInstance().accounts().findByUin(item.uin)
            if (findAccount != null) {
                val remoteMail = QMMailManager.sharedInstance().getFillMailByRemoteId(findAccount.id, item.mailid)
                QMLog.i("ReadMailViewModel", "loadMailCard remoteMail is null? " + (remoteMail == null))
                if (null != remoteMail) {
                    emitter.onNext(ReadMailViewModel.MailTarget(findAccount.id, item.mailid, null))
                    emitter.onComplete()
                } else {
                    loadMailFromCardFile(emitter, cardFileParam)
                }
            } else {
                loadMailFromCardFile(emitter, cardFileParam)
            }
        } else {
            loadMailFromCardFile(emitter, cardFileParam)
        }
    } catch (e: Throwable) {
        // Any throwable from the lookup or from the steps after it is logged and handled by the
        // card file fallback.
        QMLog.log(Log.INFO, "ReadMailViewModel", "loadMailCard by xqqmid error $e")
        loadMailFromCardFile(emitter, cardFileParam)
    }
}
