/*
 * Success callback that logs the markReadMail result next to the isUnread flag given at
 * construction, so read and unread runs differ in logs.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog

internal class MarkMailReadResult(private val isUnread: Boolean) : (Boolean?) -> Unit {

    override fun invoke(ret: Boolean?) {
        QMLog.log(Log.INFO, XmtlsTest.TAG, "markReadMail isUnread: $isUnread,  ret: $ret")
    }

}
