/*
 * Stateless function object that logs any Throwable from loading an approval at error level under
 * the XmtlsTest tag.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog

object ApprovelErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        QMLog.logThrowable(Log.ERROR, XmtlsTest.TAG, "loadApprovel error", e)
    }
}
