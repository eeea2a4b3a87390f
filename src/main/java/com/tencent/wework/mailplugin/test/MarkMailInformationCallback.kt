/*
 * Reacts to a cursor refresh by marking the cursor's first mail through
 * XmtlsTest.mailOperate.starMuteMail with the mute flag. Results are observed on the main thread
 * and routed to MarkMailSuccessHandler or MarkMailErrorHandler, which are given the emitter.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.model.mail.QMMailListCursor
import com.tencent.qqmail.model.mail.callback.QMRefreshCallback
import com.tencent.qqmail.model.qmdomain.Mail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.ObservableEmitter
import com.tencent.qqmail.utilities.log.QMLog

class MarkMailInformationCallback(
    private val cursor: QMMailListCursor,
    private val mute: Boolean,
    private val emitter: ObservableEmitter<Boolean>
) : QMRefreshCallback() {

    override fun onRefreshComplete() {
        if (cursor.count > 0) {
            // Only the first mail of the refreshed cursor is marked
            val mail: Mail = cursor.getItem(0)
            QMLog.log(Log.INFO, XmtlsTest.TAG, "markMailInformation, id: ${mail.information.remoteId}")
            XmtlsTest.mailOperate.starMuteMail(mail, mute)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MarkMailSuccessHandler(emitter, mail), MarkMailErrorHandler(emitter, mail))
        } else {
            // An empty cursor ends the stream at once with a single false.
            emitter.onNext(false)
            emitter.onComplete()
        }
        // Runs on both branches, after starMuteMail has been subscribed, so each onRefreshComplete
        // call closes the cursor once.
        cursor.close()
    }
}
