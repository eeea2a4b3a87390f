/*
 * Reads the answer of a login-type check and emits one AgentLoginTypeCheckBodyData or an error. A
 * non-zero errCode is not treated as a failure: it emits a default body with recv_type and
 * authType set to 0. On success the UTF-8 bytes are parsed as JSON with Gson. When
 * DebugSwitch.isDebug() is false, the server list in ServerInfoCache is then replaced by the one
 * in the response.
 */
package com.tencent.qqmail.account

import android.util.Log

import com.google.common.reflect.TypeToken
import com.tencent.qqmail.account.model.AgentLoginTypeCheckBodyData
import com.tencent.qqmail.utilities.GsonUtil
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.weworklocal.foundation.callback.ICommonPbDataCallback
import io.reactivex.ObservableEmitter
import unnamed.DebugSwitch
import unnamed.ServerInfoCache

/**
 * 获取登录方式
 */
class CheckLoginTypeCallback(
    private val emitter: ObservableEmitter<AgentLoginTypeCheckBodyData>
) : ICommonPbDataCallback {

    override fun onResult(errCode: Int, errMsg: String?, data: ByteArray?) {
        QMLog.i("VidCgiManager", " checkLoginType errCode $errCode errMsg $errMsg data ${data?.toString(Charsets.UTF_8)}")
        if (errCode != 0) {
            emitter.onNext(AgentLoginTypeCheckBodyData().apply {
                recv_type = 0
                authType = 0
            })
            emitter.onComplete()
        } else {
            // Null data and unparseable JSON end the stream with different codes, -999 and -998,
            // so callers can tell them apart.
            if (data == null) {
                emitter.onError(QMCGIError(-999, "500007 empty response"))
                return
            }
            val json = String(data, Charsets.UTF_8)
            var body: AgentLoginTypeCheckBodyData? = null
            try {
                val type = object : TypeToken<AgentLoginTypeCheckBodyData>() {}.type
                body = GsonUtil.getGson().fromJson(json, type)
            } catch (e: Exception) {
                QMLog.logThrowable(Log.ERROR, "GsonUtil", "fromJsonResponse error ", e)
            }
            if (body == null) {
                emitter.onError(QMCGIError(-998, "500007 error parse response"))
                return
            }
            // The cache is cleared even when serverInfoList is null, so a response without that
            // list leaves ServerInfoCache empty.
            if (!DebugSwitch.isDebug()) {
                ServerInfoCache.list.clear()
                body.serverInfoList?.let {
                    ServerInfoCache.list.addAll(it)
                }
            }
            emitter.onNext(body)
            emitter.onComplete()
        }
    }
}
