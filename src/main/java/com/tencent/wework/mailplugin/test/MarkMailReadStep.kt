/*
 * Chain step that ignores its incoming Long and returns XmtlsTest.markMailRead(false);
 * MarkMailUnreadStep passes true instead.
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object MarkMailReadStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        return XmtlsTest.markMailRead(false)
    }

}
