package com.tencent.wework.mailplugin.test

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

internal object ShortSleepAfterSearchMail : (Boolean) -> ObservableSource<out Long> {

    /**
     * The previous Boolean, even false, is ignored; this waits randomShortSleepTime() milliseconds,
     * emitting one value.
     */
    override fun invoke(it: Boolean): ObservableSource<out Long> {
        return Observable.timer(XmtlsTest.randomShortSleepTime(), TimeUnit.MILLISECONDS)
    }

}
