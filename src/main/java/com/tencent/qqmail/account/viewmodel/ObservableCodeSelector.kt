/*
 * Ignores its Int and returns whatever Observable is held in the ref at call time, so a later
 * reassignment of observableCode.element takes effect.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.model.AgentLoginData
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

private class ObservableCodeSelector(
    private val observableCode: Ref.ObjectRef<Observable<AgentLoginData>>
) : (Int) -> ObservableSource<out AgentLoginData> {
    override fun invoke(it: Int): ObservableSource<out AgentLoginData> {
        return observableCode.element
    }
}
