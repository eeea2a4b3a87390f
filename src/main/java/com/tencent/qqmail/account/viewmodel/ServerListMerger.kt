/*
 * Map step that puts a legacy plugin server, when MailConfigService has one for the email, ahead
 * of the server list of an agent login type check. The result is the same
 * AgentLoginTypeCheckBodyData instance, with its serverInfoList replaced by the merged list.
 */
package com.tencent.qqmail.account.viewmodel

import android.text.TextUtils
import android.util.Log
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.utilities.log.QMLog
import unnamed.MailConfigService

private class ServerListMerger(
    private val email: String,
    private val viewModel: AgentProtocolViewModel
) : (AgentLoginTypeCheckBodyData) -> AgentLoginTypeCheckBodyData {
    override fun invoke(agentLoginType: AgentLoginTypeCheckBodyData): AgentLoginTypeCheckBodyData {
        val oldLoginTypes = java.util.ArrayList<ServerInfo>()
        // 旧版外域企业邮箱服务器
        val config = MailConfigService.instance().getOldPluginServerConfig(email)
        QMLog.log(Log.INFO, "AgentProtocolViewModel", config?.toString())

        // A config with an empty recvHost is skipped. Types 1 and 3 are built with 2, type 4 with
        // 4, and any other type adds nothing.
        if (config != null && !TextUtils.isEmpty(config.recvHost)) {
            when (config.type) {
                1, 3 -> oldLoginTypes.add(
                    viewModel.buildOldPluginServerInfo(
                        config.type,
                        2,
                        config
                    )
                )
                4 -> oldLoginTypes.add(
                    viewModel.buildOldPluginServerInfo(
                        config.type,
                        4,
                        config
                    )
                )
                else -> {}
            }
        }

        val serverInfoList = agentLoginType.serverInfoList
        // A null list leaves only the legacy entry or an empty list, so serverInfoList is never
        // null afterwards.
        if (serverInfoList != null) {
            oldLoginTypes.addAll(serverInfoList)
        }

        agentLoginType.serverInfoList = oldLoginTypes

        return agentLoginType
    }

}
