/*
 * Ignores the incoming Long and returns XmtlsTest.markMailInformation(false);
 * MarkInformationWithErrorSidStep passes true after calling setErrorSid().
 */
package com.tencent.wework.mailplugin.test

import io.reactivex.ObservableSource

internal object UnmarkInformationStep : (Long) -> ObservableSource<out Boolean> {

    override fun invoke(it: Long): ObservableSource<out Boolean> {
        return XmtlsTest.markMailInformation(false)
    }

}
