/*
 * Success step for the grouped direct-login retry. Once a ServerInfo is found, it restores the
 * default read and connect timeouts. It then chains into viewModel.directProtocolLogin2 with that
 * server's receive and send hosts, source and info source, plus the credentials and flags captured
 * at construction. The returned observable carries the final LoginResult.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.ServerInfo
import com.tencent.qqmail.utilities.log.QMLog
import io.reactivex.ObservableSource
import unnamed.LoginResult
import unnamed.TimeoutConfig

internal class DirectLoginRetrySuccess(
    private val mail: String,
    private val viewModel: AgentProtocolViewModel,
    private val password: String,
    private val serverType: String,
    private val isProtocolEditPage: Boolean,
    private val forbidPcSync: Boolean,
    private val isOAuth: Boolean,
    private val accessToken: String?,
    private val refreshToken: String?,
    private val accessTokenType: String?,
    private val taskId: String?,
    private val wwVid: Long,
    private val loginParam: LoginParam
) : (ServerInfo) -> ObservableSource<out LoginResult> {
    override fun invoke(it: ServerInfo): ObservableSource<out LoginResult> {
        // 重试成功，不上报，恢复超时设置
        QMLog.log(
            4,
            "AgentProtocolViewModel",
            "directLoginWithGroupRetry succeed $mail"
        )
        // These values match the ones RetryLoginFailureHandler sets, so both outcomes of the retry
        // leave the shared TimeoutConfig in the same state.
        TimeoutConfig.readTimeout = 60000
        TimeoutConfig.connectTimeout = 15000
        QMLog.log(
            4,
            "AgentProtocolViewModel",
            "directLoginWithGroupRetry find config email $mail $it"
        )
        return viewModel.directProtocolLogin2(
            mail, password,
            it.recv_info, it.send_info,
            serverType, isProtocolEditPage, it.source,
            forbidPcSync, isOAuth,
            accessToken, refreshToken,
            accessTokenType,
            taskId, wwVid,
            it.info_source,
            loginParam
        )
    }
}
