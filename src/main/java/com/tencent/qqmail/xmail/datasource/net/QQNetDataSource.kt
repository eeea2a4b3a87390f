/*
 * Refreshes a QQ account's login by sending an encrypted request built from the server time, uin,
 * login key, sid and skey. refreshQQPwd wraps the companion's builder in defer and sends the
 * result through accountRegister. It retries on skey timeouts and, on a final error, saves a
 * password-error state for known codes before logging.
 */
package com.tencent.qqmail.xmail.datasource.net

import android.util.Log
import com.tencent.qqmail.model.mail.PasswordErrHandler
import com.tencent.qqmail.model.mail.QMSettingManager
import com.tencent.qqmail.utilities.encryptionalgorithm.RsaEncryption
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.net.exception.XMailCgiException
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginFunc
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginReq
import com.tencent.qqmail.xmail.datasource.net.model.login.LoginRsp
import io.reactivex.Observable
import unnamed.QQAccount
import unnamed.QQAuthUtil

class QQNetDataSource(qqAccount: QQAccount) :
    XMailNetDataSource(qqAccount) {

    /**
     * Kept as a private property so the companion's builder can read the account through the
     * instance it receives.
     */
    private val qqAccount: QQAccount = qqAccount

    fun refreshQQPwd(): Observable<LoginRsp> {
        QMLog.log(Log.INFO, TAG, "refreshQQPwd")
        // defer builds on subscription, so each retryWhen resubscription re-reads the settings
        // time and encrypts a fresh request.
        return Observable.defer {
            buildRefreshRequest(this@QQNetDataSource)
        }.flatMap {
            loginService.accountRegister(it)
        }.retryWhen {
            // skey超时时按服务器返回的时间重试
            it.flatMap { throwable ->
                when {
                    // No attempt limit: every -5114 that carries a time retries again, while -5114
                    // without a time becomes the final error.
                    throwable is XMailCgiException && throwable.errCode == -5114 && throwable.time != null -> {
                        QMLog.log(
                            Log.WARN, TAG,
                            "skey time out new time : " + QMSettingManager.sharedInstance().svrTime
                        )
                        // Unlike the standalone retry functions, this stores no time; the rebuilt
                        // request reads svrTime from QMSettingManager.
                        Observable.just(throwable.time)
                    }

                    else -> Observable.error(throwable)
                }
            }
        }.doOnError { throwable ->
            if (throwable is XMailCgiException) {
                // doOnError only observes, so the error still reaches the subscriber; unlisted
                // codes save no state and are only logged.
                when (throwable.errCode) {
                    -5125 -> {
                        QMLog.log(
                            Log.ERROR, TAG, "refreshQQPwd, A2 or skey error, " +
                                "errCode: " + throwable.errCode + ", " +
                                "xmailUin: " + qqAccount.xmailUin
                        )
                        // -5125 saves state -1 without a description, unlike the group below.
                        PasswordErrHandler.saveStateAndShowErr(
                            qqAccount,
                            -1
                        )
                    }

                    -5130,
                    -5131,
                    -5132,
                    -5133,
                    -5134,
                    -5115 -> {
                        QMLog.log(
                            Log.ERROR, TAG, "refreshQQPwd error, " +
                                "errCode: " + throwable.errCode + ", " +
                                "xmailUin: " + qqAccount.xmailUin
                        )
                        PasswordErrHandler.saveStateAndShowErr(
                            qqAccount, -1,
                            throwable.description
                        )
                    }

                    -5118, -5117 -> {
                        QMLog.log(
                            Log.ERROR, TAG, "refreshQQPwd second pwd error, " +
                                "errCode: " + throwable.errCode + ", " +
                                "xmailUin: " + qqAccount.xmailUin
                        )
                        // The second-password codes -5117 and -5118 use state -2, apart from the
                        // -1 cases.
                        PasswordErrHandler.saveStateAndShowErr(
                            qqAccount, -2, throwable.description
                        )
                    }
                }
            }
            // Runs for every final error, including non-CGI ones.
            QMLog.logThrowable(Log.ERROR, TAG, "refreshQQPwd ${qqAccount.qQUin} error", throwable)
        }
    }


    companion object {
        private const val TAG = "QQNetDataSource"
        private fun buildRefreshRequest(source: QQNetDataSource): Observable<LoginReq> {
            val req = LoginReq()
            req.base = NetDataSource.baseReq
            req.func = LoginFunc.EM_APPLOGINFUNCTYPE_UIN_QQ_GET_PWD.value
            QMLog.log(
                Log.INFO,
                TAG,
                "refreshQQPwd time " + QMSettingManager.sharedInstance().svrTime
            )
            // The plaintext is time, uin, login key and sid joined by tabs, e.g. time 100, uin
            // 12345 and null sid give "100\t12345\t<key>\t".
            val a2Egn = RsaEncryption.encryptInBlock(
                (QMSettingManager.sharedInstance().svrTime
                    .toString() + "\t"
                        + source.qqAccount.qQUin.toString() + "\t"
                        + QQAuthUtil.getInstance().getLoginKey(source.qqAccount.qQUin)
                        + "\t"
                        + if (source.qqAccount.sid == null) "" else source.qqAccount.sid)
            )
            val skeyEgn =
                RsaEncryption.encryptInBlock(
                    QQAuthUtil.getInstance().getSkey(source.qqAccount.qQUin)
                )

            req.a2 = a2Egn
            req.skey = skeyEgn
            // A null qQUin throws here inside defer, so it arrives as onError, is not retried and
            // passes through doOnError.
            req.qquin = source.qqAccount.qQUin!!.toLong()
            // vid为0时使用默认值10000
            req.vid = if (VidAccount.vid == 0L) 10000L else VidAccount.vid
            req.fpwd = (source.qqAccount.fpwd)
            return Observable.just(req)
        }

    }
}
