/*
 * Error callback that logs a markMailInformation failure, with its possibly null throwable, under
 * XmtlsTest.TAG.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog

internal object MarkMailInformationError : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        QMLog.logThrowable(Log.ERROR, XmtlsTest.TAG, "markMailInformation error", e)
    }
}
