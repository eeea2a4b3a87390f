/*
 * Turns the result of a local mail OAuth call into QQMailAuthData for the emitter. A non-zero
 * errCode becomes a QMCGIError with the same code and message, and a missing response becomes code
 * -999. Otherwise one item is emitted and the stream is completed.
 */
package com.tencent.qqmail.account

import com.tencent.qqmail.account.login.exmail.net.model.ProtocolSyncMail
import com.tencent.qqmail.account.model.HostInfo
import com.tencent.qqmail.account.model.QQMailAuthData
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.wework.foundation.model.pb.MailCgi
import io.reactivex.ObservableEmitter
import unnamed.MailOAuthCallback

class LocalMailOAuthCallback(
        private val emitter: ObservableEmitter<QQMailAuthData>,
        private val loginAlias: String
) : MailOAuthCallback {
    override fun onResult(rsp: MailCgi.LocalMailOAuthRsp?, errCode: Int, errMsg: String?) {
        QMLog.i("VidCgiManager", "getLocalMailOAuthInfoWithCode emailType ${rsp?.emailType} errorCode $errCode info $rsp")
        if (errCode != 0) {
            emitter.onError(QMCGIError(errCode, errMsg))
        } else {
            if (rsp == null) {
                emitter.onError(QMCGIError(-999, "empty response"))
            } else {
                val result = QQMailAuthData().apply {
                    email_type = rsp.emailType
                    error_code = rsp.errorCode
                    // The alias passed to the constructor, not a value from rsp, is stored as the
                    // login alias and reused as the account name in client_sync.
                    actual_login_alias = loginAlias
                    // The password bytes are decoded into a String. The receive and send host
                    // settings are each converted separately by HostInfo.fromMailProtocol.
                    client_sync = ProtocolSyncMail(
                            loginAlias,
                            String(rsp.clientSync.Pwd),
                            HostInfo.fromMailProtocol(rsp.clientSync.recvInfo),
                            HostInfo.fromMailProtocol(rsp.clientSync.sendInfo)
                    )
                }
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
    }

}
