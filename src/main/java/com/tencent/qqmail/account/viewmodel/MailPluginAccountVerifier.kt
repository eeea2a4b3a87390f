/*
 * A chain step that ignores its incoming Int and verifies the account's email through the mail
 * plugin when subscribed. On code 0 it emits 0 and completes. Any other code becomes a
 * QMLoginError that carries the code in three fields plus the message.
 */
package com.tencent.qqmail.account.viewmodel

import com.tencent.qqmail.account.model.LoginParam
import com.tencent.qqmail.utilities.qmnetwork.login.QMLoginError
import com.tencent.wework.mailplugin.MailPluginManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import unnamed.Account

internal class MailPluginAccountVerifier(private val account: Account, private val loginParam: LoginParam) :
    (Int) -> ObservableSource<out Int> {

    override fun invoke(it: Int): ObservableSource<out Int> {
        return Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(e: ObservableEmitter<Int>) {
                MailPluginManager.instance.verifyLogin(account.email, true, true, loginParam) {
                    if (it.code == 0) {
                        e.onNext(0)
                        e.onComplete()
                    } else {
                        // Checking for disposal first keeps the error from going to RxJava's
                        // global error handler after the subscriber has left.
                        if (!e.isDisposed) e.onError(QMLoginError(it.code, it.code, it.code, it.msg))
                    }
                }
            }
        })
    }
}
