/*
 * Success callback that logs the markMailInformation result under XmtlsTest.TAG; a null result is
 * printed as null.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog

internal object MarkMailInformationResult : (Boolean?) -> Unit {

    override fun invoke(ret: Boolean?) {
        QMLog.log(Log.INFO, XmtlsTest.TAG, "markMailInformation ret: $ret")
    }
}
