/*
 * Parses the result of the refresh-code request into an OAuthToken and emits it once. Unlike
 * MsRefreshAccessCodeCallback, it keeps the details of each failure. A non-zero errCode is passed
 * on as a QMCGIError with the same code and message. Null data and unparseable JSON use -999 and
 * -998, with the vid in the message.
 */
package com.tencent.qqmail.account

import android.util.Log

import com.google.common.reflect.TypeToken
import com.tencent.qqmail.utilities.GsonUtil
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.weworklocal.foundation.callback.ICommonPbDataCallback
import io.reactivex.ObservableEmitter
import unnamed.OAuthToken

/**
 * 获取 oauth token
 */
class MsRefreshCodeCallback(
    private val emitter: ObservableEmitter<OAuthToken>,
    private val vid: Long
) : ICommonPbDataCallback {
    override fun onResult(errCode: Int, errMsg: String?, data: ByteArray?) {
        QMLog.i("VidCgiManager",
                " getMSRefreshCodeAndAccessCode errCode $errCode errMsg $errMsg ")
        if (errCode != 0) {
            emitter.onError(QMCGIError(errCode, errMsg))
        } else {
            if (data == null) {
                emitter.onError(QMCGIError(-999, "$vid empty response"))
                return
            }
            // The bytes are read as UTF-8 JSON. A Gson exception is logged and treated like a null
            // result, so both cases reach the -998 branch.
            val json = String(data, Charsets.UTF_8)
            var body: OAuthToken? = null
            try {
                val type = object : TypeToken<OAuthToken>() {}.type
                body = GsonUtil.getGson().fromJson(json, type)
            } catch (e: Exception) {
                QMLog.logThrowable(Log.ERROR, "GsonUtil", "fromJsonResponse error ", e)
            }
            if (body == null) {
                emitter.onError(QMCGIError(-998, "$vid error parse response"))
                return
            }
            emitter.onNext(body)
            emitter.onComplete()
        }
    }
}
