/*
 * Maps the Boolean result of a remote token refresh to an observable. On success it calls reload()
 * and emits the account; otherwise it logs the uin and account kind and emits
 * XMailLoginException(-14).
 */
package com.tencent.qqmail.xmail.datasource.model

import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException

import io.reactivex.Observable

private class RefreshTokenResultHandler(private val account: XMailAccount) :
    Function1<Boolean, Observable<XMailAccount>> {

    override fun invoke(success: Boolean): Observable<XMailAccount> {
        // Only a VidAccount also needs a nonzero xmailUin. Any other account passes on a true flag
        // alone, so a non-Vid account with xmailUin 0 still succeeds.
        return if (success && (account !is VidAccount || account.xmailUin != 0L)) {
            QMLog.log(Log.INFO, LogTag, "remote refreshToken success, reload and emmit account")
            account.reload()
            Observable.just(account)
        } else {
            QMLog.log(
                Log.WARN, LogTag, "remote refreshToken failed! xmailUin: ${account.xmailUin}, " +
                    "isVidAccount: ${account is VidAccount}"
            )
            Observable.error(XMailLoginException(-14))
        }
    }
}
