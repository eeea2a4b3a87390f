/*
 * Chain step that ignores its incoming Long and returns XmtlsTest.markMailRead(true);
 * MarkMailReadStep passes false instead.
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object MarkMailUnreadStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        return XmtlsTest.markMailRead(true)
    }

}
