/*
 * Stateless function object that logs the Boolean result of loading an approval at info level
 * under the XmtlsTest tag.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog

object ApprovelResultLogger : (Boolean) -> Unit {
    override fun invoke(ret: Boolean) {
        QMLog.log(Log.INFO, XmtlsTest.TAG, "loadApprovel ret: ${ret}")
    }
}
