/*
 * After a mail-list refresh, starts loading the first mail in the cursor by remote id for the
 * account. The emitter is left to LoadQQMailDelegate, which signals the result when the load ends.
 * An empty cursor emits false and completes at once.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.mail.QMMailListCursor
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.mail.callback.QMRefreshCallback

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog
import unnamed.QQMailAccount

class RefreshLoadMailCallback(val cursor: QMMailListCursor,
                              val account: QQMailAccount,
                              val emitter: ObservableEmitter<Boolean>) : QMRefreshCallback() {

    override fun onRefreshComplete() {
        if (cursor.count > 0) {
            val mail = cursor.getItem(0)
            QMLog.log(Log.INFO, XmtlsTest.TAG, "loadMail, id: ${mail.information.remoteId}")
            QMMailManager.sharedInstance().loadQQMail(
                    account.id,
                    mail.information.remoteId, null,
                    LoadQQMailDelegate(mail, emitter, account))
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
        // Both branches close the cursor here; the delegate keeps its own reference to the Mail
        // read before closing.
        cursor.close()
    }
}
