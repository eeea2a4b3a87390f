/*
 * Maps the Boolean result of a remote sid refresh to an observable. On success with a nonzero
 * xmailUin it calls reload() and emits the account. Anything else logs a warning and emits
 * XMailLoginException(-14).
 */
package com.tencent.qqmail.xmail.datasource.model

import android.util.Log
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.net.exception.XMailLoginException

import io.reactivex.Observable

private class RefreshSidResultHandler(private val account: XMailAccount) :
    Function1<Boolean, Observable<XMailAccount>> {

    override fun invoke(success: Boolean): Observable<XMailAccount> {
        // A true flag with xmailUin 0 still counts as failure, so both conditions must hold.
        return if (success && account.xmailUin != 0L) {
            QMLog.log(Log.INFO, LogTag, "remote refreshSid success, reload and emmit account")
            account.reload()
            Observable.just(account)
        } else {
            QMLog.log(Log.WARN, LogTag, "remote refreshSid failed! xmailUin: ${account.xmailUin}")
            Observable.error(XMailLoginException(-14))
        }
    }
}
