/*
 * Chain step that ignores the incoming Long and returns XmtlsTest.searchMail() as its Boolean
 * source.
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object SearchMailStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        return XmtlsTest.searchMail()
    }

}
