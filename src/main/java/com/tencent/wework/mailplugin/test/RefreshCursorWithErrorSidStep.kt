/*
 * Ignores the incoming Long, calls XmtlsTest.setErrorSid() and only then returns the Boolean
 * source from XmtlsTest.refreshCursor().
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object RefreshCursorWithErrorSidStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        XmtlsTest.setErrorSid()
        return XmtlsTest.refreshCursor()
    }

}
