/*
 * Ignores the incoming Long, calls XmtlsTest.setErrorSid(), then returns
 * XmtlsTest.markMailInformation(true); UnmarkInformationStep passes false without that call.
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object MarkInformationWithErrorSidStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        XmtlsTest.setErrorSid()
        return XmtlsTest.markMailInformation(true)
    }

}
