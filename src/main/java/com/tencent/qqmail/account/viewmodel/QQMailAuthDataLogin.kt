/*
 * Turns fetched QQ mail auth data into a login that ends by opening the mail tab. Email types 4
 * and 1 run a protocol direct login on the client sync data, and DirectLoginMailTabOpener receives
 * the resulting LoginResult. Every other type verifies an alias through the mail plugin, then
 * passes that alias to AliasMailTabOpener. Both paths finish in the view model's openMailTabLogin.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.account.model.QQMailAuthData
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCancelError
import com.tencent.wework.mailplugin.MailPluginManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import unnamed.LogEventReporter
import unnamed.LoginManager
import unnamed.QqMailAuthSchema

internal class QQMailAuthDataLogin(private val wwVid: Long, private val loginParam: LoginParam, private val agentProtocolViewModel: AgentProtocolViewModel, private val qqMailAuthSchema: QqMailAuthSchema) :
    (QQMailAuthData) -> ObservableSource<out Int> {
    override fun invoke(qqmailAuthData: QQMailAuthData): ObservableSource<out Int> {
        QMLog.i("AgentProtocolViewModel", " qqmailAuthLoginResult $qqmailAuthData")
        // Types 4 and 1 log in through the protocol sync data; any other type goes through the mail plugin
        return if (qqmailAuthData.email_type == 4 || qqmailAuthData.email_type == 1) {
            when(val clientSync = qqmailAuthData.client_sync) {
                null -> {
                    // Without client sync data the direct login cannot run, so the chain ends at
                    // once with a QMCancelError built with false.
                    Observable.error(QMCancelError(false))
                }
                else -> {
                    // The final flag is true only for type 1; type 4 takes the same path with
                    // false.
                    LoginManager.getInstance().directLoginProtocol(wwVid, clientSync, loginParam, qqmailAuthData.email_type == 1)
                        .flatMap(DirectLoginMailTabOpener(agentProtocolViewModel, loginParam))
                }
            }
        } else {
            Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(emitter: ObservableEmitter<String>) {
                    var actualLoginAlias = qqmailAuthData.actual_login_alias
                    if (actualLoginAlias == null) {
                        // When the auth data gives no actual alias, the schema alias is used. A
                        // null there throws inside subscribe, which Observable.create delivers as
                        // onError.
                        actualLoginAlias = qqMailAuthSchema.alias!!
                    }
                    MailPluginManager.instance.verifyLogin(actualLoginAlias, true, true, loginParam) {
                        emitter.onNext(actualLoginAlias)
                        emitter.onComplete()
                        LogEventReporter.report("MailTab_mailappquickAuthorize_loading_success", actualLoginAlias)
                    }
                }
            })
                .flatMap(AliasMailTabOpener(agentProtocolViewModel, loginParam))
        }
    }
}
