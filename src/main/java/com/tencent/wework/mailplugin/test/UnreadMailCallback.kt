/*
 * After a mail-list refresh, sets the read state of the first mail in the cursor through
 * XmtlsTest.mailOperate, using the mail's local id and the unread flag. It emits true when a mail
 * was found and false for an empty cursor, then completes and closes the cursor.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.mail.QMMailListCursor
import com.tencent.qqmail.model.mail.callback.QMRefreshCallback

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class UnreadMailCallback(val cursor: QMMailListCursor,
                         val unread: Boolean, val emitter: ObservableEmitter<Boolean>) : QMRefreshCallback() {

    override fun onRefreshComplete() {
        if (cursor.count > 0) {
            val mail = cursor.getItem(0)
            QMLog.log(Log.INFO, XmtlsTest.TAG, "markReadMail isUnread: ${unread}, id: ${mail.information.remoteId}")
            XmtlsTest.mailOperate.unreadMail(mail.information.id, unread)
            // True is emitted as soon as unreadMail returns; no result from that call is read.
            emitter.onNext(true)
        } else {
            emitter.onNext(false)
        }
        emitter.onComplete()
        cursor.close()
    }
}
