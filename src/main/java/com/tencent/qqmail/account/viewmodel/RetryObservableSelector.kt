/*
 * Ignores its Int and returns the ServerInfo Observable currently stored in the ref, read at each
 * call rather than at construction.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.model.ServerInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

private class RetryObservableSelector(
    private val observable: Ref.ObjectRef<Observable<ServerInfo>>
) : (Int) -> ObservableSource<out ServerInfo> {
    override fun invoke(it: Int): ObservableSource<out ServerInfo> {
        return observable.element
    }
}
