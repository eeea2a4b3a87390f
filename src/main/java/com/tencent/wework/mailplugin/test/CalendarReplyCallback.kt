/*
 * After a mail-list refresh, takes the first mail from the cursor and posts a calendar reply for
 * it as the current account, reporting the outcome through an RxJava emitter. onRefreshComplete
 * builds the ReplyReq and sends it. The companion handlers then turn the network callbacks into
 * emitter events: success or error pushes one Boolean, and the complete handler ends the stream.
 * An empty cursor emits false and completes at once.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.tencent.qqmail.model.MailManagerDefines
import com.tencent.qqmail.model.mail.QMMailListCursor
import com.tencent.qqmail.model.mail.callback.QMRefreshCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkHelper
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequest
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkResponse
import com.tencent.qqmail.xmail.datasource.net.model.calendar.CalendarIdInfo
import com.tencent.qqmail.xmail.datasource.net.model.calendar.ReplyReq
import com.tencent.qqmail.xmail.datasource.net.model.xmcalcomm.Attendee

import io.reactivex.ObservableEmitter

import com.tencent.qqmail.utilities.log.QMLog
import unnamed.QQMailAccount

class CalendarReplyCallback(val cursor: QMMailListCursor,
                            val account: QQMailAccount, val emitter: ObservableEmitter<Boolean>) : QMRefreshCallback() {

    override fun onRefreshComplete() {
        // Only the first row is used; any other mails in the cursor are ignored.
        if (cursor.count > 0) {
            val mail = cursor.getItem(0)
            val replyReq = ReplyReq()
            val calenderIdInfo = CalendarIdInfo()
            calenderIdInfo.relative_id = mail.information.remoteId
            // A mail without an ICS event still gets the fixed literal uid, so the request goes
            // out either way.
            val uid = mail.icsEvent?.uid ?: "abc"
            calenderIdInfo.uid = uid
            replyReq.cal_id = calenderIdInfo
            val attendee = Attendee()
            attendee.name = account.name
            attendee.email = account.email
            attendee.status = 3
            replyReq.attendee = attendee
            replyReq.no_response = false

            val callback = QMNetworkCallback()
            callback.setOnSuccess { request, response ->
                onReplySuccess(emitter, request, response)
            }
            callback.setOnError { request, response, err ->
                onReplyError(emitter, request, response, err)
            }
            callback.setOnComplete { request, response, error ->
                onReplyComplete(emitter, request, response, error)
            }
            var cgi = "${MailManagerDefines.CGI_CALENDAR}?fun=reply"
            // The body is the string form of replyReq, sent under the account id to the calendar
            // CGI with fun=reply.
            QMNetworkHelper.sendRequest(account.id, cgi, replyReq.toString(), callback)
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
        // The cursor is closed on both branches after the mail has been read, so the network
        // callbacks must not use it.
        cursor.close()
    }

    companion object {
        /**
         * Only ends the stream; the Boolean itself comes from onReplySuccess or onReplyError.
         */
        fun onReplyComplete(emitter: ObservableEmitter<Boolean>, request: QMNetworkRequest?, response: QMNetworkResponse?, error: QMNetworkError?) {
            emitter.onComplete()
        }

        /**
         * Emits false without completing; the stream ends only when the complete handler runs.
         */
        fun onReplyError(emitter: ObservableEmitter<Boolean>, request: QMNetworkRequest?, response: QMNetworkResponse?, err: QMNetworkError?) {
            emitter.onNext(false)
        }

        fun onReplySuccess(emitter: ObservableEmitter<Boolean>, request: QMNetworkRequest?, response: QMNetworkResponse?) {
            try {
                // Null or non-JSON parsedBody fails this cast and reaches the catch, which emits
                // false.
                val obj = response?.parsedBody as JSONObject
                QMLog.log(Log.INFO, XmtlsTest.TAG, "reply calender response: ${obj}")
                // fastjson's getString turns a numeric 0 into "0", so it still matches. A missing
                // key yields null and emits false.
                val errcode = obj.getString("errcode")
                if ("0" == errcode) {
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
            } catch (e: Exception) {
                // Any exception, including a failed cast, is reported as false instead of escaping
                // into the network callback.
                emitter.onNext(false)
            }
        }
    }
}
