/*
 * Holds the account, builds a network client from it, and gives subclasses an extension that
 * routes any observable through the account's xmailAutoLogin.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.model.XMailAccount

import io.reactivex.Observable

import unnamed.AccountNetworkClient
import unnamed.NetworkClient

abstract class INetworkDataSource(val account: XMailAccount) {
    var client: NetworkClient = AccountNetworkClient(account)

    /**
     * Only works on observables built inside a subclass; the receiver is handed to xmailAutoLogin
     * as a lambda that returns it unchanged.
     */
    fun <R> Observable<R>.observeLogin(): Observable<R> {
        return account.xmailAutoLogin { this }
    }
}
