/*
 * Applies a registration response to the data source's account, which must be a VidAccount or the
 * cast throws. It copies the new vid and pwd in, clears xmailPwdHash, and returns that same
 * account object.
 */
package com.tencent.qqmail.xmail.datasource.net

import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.net.model.login.RegisterRsp

import unnamed.ErrorReporter

private class RegisterResponseMapper(
    val source: VidNetDataSource
) : (RegisterRsp) -> VidAccount {
    override fun invoke(appRegisterRsp: RegisterRsp): VidAccount {
        // A nonzero stored xmailUin that differs from the returned vid is logged and reported, for
        // example xmailUin 100 against vid 200, and processing then continues.
        if ((source.account as VidAccount).xmailUin != 0L &&
            (source.account.xmailUin != appRegisterRsp.vid)
        ) {
            QMLog.log(
                5, "VidNetDataSource",
                "registerApp xmailUin:" + source.account.xmailUin + ", newVid:" + appRegisterRsp.vid
            );
            ErrorReporter.report(
                "registerApp xmailUin:" + source.account.xmailUin + ", newVid:" + appRegisterRsp.vid,
                true,
                null
            )
        }
        // Both vid and pwd must be non-null, or the !! throws a NullPointerException after any
        // report above.
        source.account.vid = appRegisterRsp.vid!!
        source.account.vidPassword = appRegisterRsp.pwd!!
        source.account.xmailPwdHash = ""
        return source.account
    }
}
