/*
 * Ignores the incoming Long, calls XmtlsTest.setErrorSid() first, then returns
 * XmtlsTest.composeMail(false) as its Boolean source.
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object ComposeMailWithErrorSidStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        XmtlsTest.setErrorSid()
        return XmtlsTest.composeMail(false)
    }

}
