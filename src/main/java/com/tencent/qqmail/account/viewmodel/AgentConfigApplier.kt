/*
 * Applies a fetched agent config to the shared view model. It collects gid-login domains into
 * gidDomains and publishes the held mail list when cover_page is 0 and the list is non-empty. It
 * posts the config itself last. The mail list comes through a Ref, so its element is read when
 * invoke runs.
 */
package com.tencent.qqmail.account.viewmodel

import android.util.Log
import com.tencent.qqmail.account.model.AgentConfigData
import com.tencent.qqmail.model.qmdomain.Mail
import com.tencent.qqmail.utilities.log.QMLog
import kotlin.jvm.internal.Ref

internal class AgentConfigApplier(private val mailList: Ref.ObjectRef<ArrayList<Mail>>, private val agentProtocolViewModel: AgentProtocolViewModel) : (AgentConfigData) -> Unit {
    override fun invoke(it: AgentConfigData) {
        // login_by_gid is indexed in parallel with domain_list; "1" marks a domain that logs in by gid
        it.domain_list?.forEachIndexed { index, domain ->
            if ((it.login_by_gid?.size ?: -1) > index) {
                val loginByGid = it.login_by_gid?.get(index) ?: ""
                if (loginByGid == "1") {
                    agentProtocolViewModel.gidDomains.add(domain)
                }
            }
        }
        if (it.cover_page == 0 && !mailList.element.isEmpty()) {
            agentProtocolViewModel.mailListLiveData.postValue(mailList.element)
        }
        QMLog.log(Log.INFO, "AgentProtocolViewModel", "refreshConfigAndTips net ${it.cover_page} ${mailList.element.size}")
        agentProtocolViewModel.agentConfigLiveData.postValue(it)
    }
}
