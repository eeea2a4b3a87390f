/*
 * After a mail-list refresh, starts loading the approval event for the first mail in the cursor.
 * The emitter is handed to LoadApprovelCallback, which later emits the result and completes. An
 * empty cursor emits false and completes here.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.mail.QMMailListCursor
import com.tencent.qqmail.model.mail.QMMailManager
import com.tencent.qqmail.model.mail.callback.QMRefreshCallback

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog

class RefreshApprovelCallback(val cursor: QMMailListCursor, val emitter: ObservableEmitter<Boolean>) : QMRefreshCallback() {

    override fun onRefreshComplete() {
        if (cursor.count > 0) {
            val mail = cursor.getItem(0)
            QMLog.log(Log.INFO, XmtlsTest.TAG, "loadApprovel, id: ${mail.information.remoteId}")
            QMMailManager.sharedInstance().loadApproveEvent(mail, LoadApprovelCallback(emitter, mail))
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
        // Closed right after the load starts; the mail object was already taken from the cursor.
        cursor.close()
    }
}
