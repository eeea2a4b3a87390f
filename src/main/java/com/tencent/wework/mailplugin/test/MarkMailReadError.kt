package com.tencent.wework.mailplugin.test

import com.tencent.qqmail.utilities.log.QMLog

/**
 * Logs a markMailRead failure, tagged with the isUnread flag it was created with.
 */
internal class MarkMailReadError(private val isUnread: Boolean) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        QMLog.logThrowable(6, XmtlsTest.instance.tag, "markReadMail isUnread: $isUnread error", e)
    }

}
