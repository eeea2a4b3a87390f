package com.tencent.qqmail.account.fragment

import io.reactivex.Observable

/**
 * The licence check the login flows pass through before signing in; it is the login action
 * module's check.
 */
class AgreementChecker(private val loginActionModule: LoginActionModule) {

    fun <T : Any> checkAgreed(data: T, isQQLogin: Boolean): Observable<T> {
        return loginActionModule.wrapWithProtocolCheck(data, isQQLogin)
    }
}
