/*
 * Chain step that ignores the incoming Long and returns the Boolean source from
 * XmtlsTest.loginWithError().
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object LoginWithErrorStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        return XmtlsTest.loginWithError()
    }

}
