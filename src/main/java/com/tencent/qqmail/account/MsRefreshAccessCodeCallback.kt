/*
 * Handles the answer to an access-code refresh and emits either the parsed OAuthToken or an
 * OAuthTokenErrorReAuth. Every failure path ends in that same error: a non-zero errCode, null
 * data, unparseable JSON, or one of three errorType values in the body. Subscribers therefore see
 * only one kind of failure. The stream completes only after a token has been emitted.
 */
package com.tencent.qqmail.account

import android.util.Log

import com.google.common.reflect.TypeToken
import com.tencent.qqmail.account.room.OAuthTokenErrorReAuth
import com.tencent.qqmail.account.room.OAuthTokenErrorType
import com.tencent.qqmail.utilities.GsonUtil
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.weworklocal.foundation.callback.ICommonPbDataCallback
import io.reactivex.ObservableEmitter
import unnamed.OAuthToken

/**
 * 获取 oauth token
 */
class MsRefreshAccessCodeCallback(
    private val emitter: ObservableEmitter<OAuthToken>
) : ICommonPbDataCallback {
    override fun onResult(errCode: Int, errMsg: String?, data: ByteArray?) {
        QMLog.i("VidCgiManager",
                " msRefreshAccessCode errCode $errCode errMsg $errMsg ")
        if (errCode != 0 || data == null) {
            // CGI检查失败直接落到这里
            emitter.onError(OAuthTokenErrorReAuth())
        } else {
            val json = String(data, Charsets.UTF_8)
            var body: OAuthToken? = null
            try {
                val type = object : TypeToken<OAuthToken>() {}.type
                body = GsonUtil.getGson().fromJson(json, type)
            } catch (e: Exception) {
                QMLog.logThrowable(Log.ERROR, "GsonUtil", "fromJsonResponse error ", e)
            }
            if (body == null) {
                // Only the length of the response is logged, not its text.
                QMLog.i("VidCgiManager", " error response data ${data.toString(Charsets.UTF_8).length}")
                emitter.onError(OAuthTokenErrorReAuth())
            } else {
                // A body that parses but carries REAUTH, CONTACTADMIN or UNKNOWN as errorType is
                // treated like a failed call. Any other errorType value counts as a usable token.
                if (body.errorType == OAuthTokenErrorType.REAUTH.type ||
                        body.errorType == OAuthTokenErrorType.CONTACTADMIN.type ||
                        body.errorType == OAuthTokenErrorType.UNKNOWN.type
                ) {
                    emitter.onError(OAuthTokenErrorReAuth())
                } else {
                    emitter.onNext(body)
                    emitter.onComplete()
                }
            }
        }
    }
}
