/*
 * Ignores the incoming Long, calls XmtlsTest.setErrorSid() first, then returns the Boolean source
 * from XmtlsTest.loadMail().
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object LoadMailWithErrorSidStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        XmtlsTest.setErrorSid()
        return XmtlsTest.loadMail()
    }

}
