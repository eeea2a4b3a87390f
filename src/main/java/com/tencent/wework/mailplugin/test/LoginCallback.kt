/*
 * Login listener that logs the login outcome and forwards it to the emitter, true when the result
 * code is 0 and false otherwise, then completes.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import io.reactivex.ObservableEmitter

import unnamed.LoginEventResult
import unnamed.LoginCallback as LoginListener
import com.tencent.qqmail.utilities.log.QMLog

class LoginCallback(val emitter: ObservableEmitter<Boolean>) : LoginListener {
    /**
     * Left empty; only onLoginCallBack signals the emitter, so the stream ends only once that
     * runs.
     */
    override fun loginSuccess() {

    }

    override fun onLoginCallBack(loginResult: LoginEventResult) {
        if (loginResult.code == 0) {
            QMLog.log(Log.INFO, XmtlsTest.TAG, "testAutoLogin success")
        } else {
            QMLog.log(Log.INFO, XmtlsTest.TAG, "testAutoLogin error. ret: ${loginResult.code}, msg: ${loginResult.message}")
        }
        emitter.onNext(loginResult.code == 0)
        emitter.onComplete()
    }

    override fun loginFail() {

    }

}
