package com.tencent.qqmail.account.fragment

import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Gets the mail service's auth code for an address through the partner-login page of
 * QQLoginHelper; the page's URLs are watched while a request runs.
 */
class AuthCodeHelper(private val qqLoginHelper: QQLoginHelper) {

    fun requestAuthCode(email: String, activity: FragmentActivity?): Observable<String> {
        return Observable.defer {
            qqLoginHelper.registerWebCallbacks()
            qqLoginHelper.getQQAuthCode(email, activity)
        }.map { it.first }
            .doFinally { qqLoginHelper.unregisterWebCallbacks() }
    }

    fun cancel() {
        qqLoginHelper.cancelLogin()
        qqLoginHelper.unregisterWebCallbacks()
    }
}
