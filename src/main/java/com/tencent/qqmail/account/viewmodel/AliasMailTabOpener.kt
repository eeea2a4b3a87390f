/*
 * A chain step that takes an alias emitted upstream and opens the mail tab for it through the view
 * model, using the stored LoginParam.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.model.LoginParam
import io.reactivex.ObservableSource

internal class AliasMailTabOpener(private val agentProtocolViewModel: AgentProtocolViewModel, private val loginParam: LoginParam) :
    (String) -> ObservableSource<out Int> {
    override fun invoke(it: String): ObservableSource<out Int> {
        return agentProtocolViewModel.openMailTabLogin(loginParam, it)
    }
}
