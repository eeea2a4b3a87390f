/*
 * Sends the held black/white-list request through the appconfig service after writing the
 * constructor account's xmailUin into it as uin. The same request object is overwritten on each
 * invoke, and the service's response stream is returned unchanged.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistReq
import com.tencent.qqmail.xmail.datasource.net.model.appconfig.BlackwhitelistRsp

import io.reactivex.Observable

import unnamed.Account

internal class AddAdEmailMapper(
    val blackwhitelistReq: BlackwhitelistReq,
    val account: Account,
    val source: VidNetDataSource
) : (XMailAccount) -> Observable<BlackwhitelistRsp> {
    override fun invoke(it: XMailAccount): Observable<BlackwhitelistRsp> {
        blackwhitelistReq.setUin(account.xmailUin)
        return source.appconfigService.blackWhitelist(blackwhitelistReq)
    }
}
