package com.tencent.wework.mailplugin.test

import com.tencent.qqmail.utilities.log.QMLog

/**
 * Error handler for markMailInformation; it logs the throwable, which may be null.
 */
internal object MarkMailInformationError : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        QMLog.logThrowable(6, XmtlsTest.instance.tag, "markMailInformation error", e)
    }
}
