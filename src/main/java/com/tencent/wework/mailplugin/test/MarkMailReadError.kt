/*
 * Error callback for markReadMail that logs the throwable together with the isUnread flag it was
 * built with, under XmtlsTest.TAG.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog

internal class MarkMailReadError(private val isUnread: Boolean) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        QMLog.logThrowable(Log.ERROR, XmtlsTest.TAG, "markReadMail isUnread: $isUnread error", e)
    }

}
