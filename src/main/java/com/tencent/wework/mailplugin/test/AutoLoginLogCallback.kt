/*
 * Login listener that only logs the outcome of an automatic login; it emits nothing, and
 * loginSuccess and loginFail do nothing.
 */
package com.tencent.wework.mailplugin.test

import android.util.Log

import unnamed.LoginEventResult
import unnamed.LoginCallback as LoginListener
import com.tencent.qqmail.utilities.log.QMLog

class AutoLoginLogCallback : LoginListener {
    override fun loginSuccess() {

    }

    override fun onLoginCallBack(loginResult: LoginEventResult) {
        // A code of 0 counts as success; any other code is logged together with the result's
        // message.
        if (loginResult.code == 0) {
            QMLog.log(Log.INFO, XmtlsTest.TAG, "testAutoLogin success")
        } else {
            QMLog.log(Log.INFO, XmtlsTest.TAG, "testAutoLogin error. ret: ${loginResult.code}, msg: ${loginResult.message}")
        }
    }

    override fun loginFail() {

    }

}
