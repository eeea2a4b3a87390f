/*
 * Turns the timer's Long tick into a call to flow.refreshXMailSid(), ignoring the tick value
 * itself.
 */
package com.tencent.qqmail.xmail.datasource.net.exception.handler

import io.reactivex.ObservableSource
import unnamed.RetryFlow

internal class RetryXMailLoginRefreshFunction(
    private val flow: RetryFlow<Any>
) : (Long) -> ObservableSource<Any> {
    override fun invoke(it: Long): ObservableSource<Any> {
        return flow.refreshXMailSid()
    }
}
