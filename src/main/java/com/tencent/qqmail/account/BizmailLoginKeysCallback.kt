/*
 * Takes the string returned by an asynchronous call and uses it as the cst of a listdocker CGI
 * request. The emitter is passed on to ListDockerCallback, which completes the Observable with the
 * parsed docker id and ip pairs. A null result instead ends the stream with a QMNetworkError, and
 * no request is sent.
 */
package com.tencent.qqmail.account

import android.util.Log
import android.util.Pair
import com.tencent.qqmail.utilities.encryptionalgorithm.RsaEncryption
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.api.callback.ICommonResultCallback
import io.reactivex.ObservableEmitter
import unnamed.LoginInfoHolder

class BizmailLoginKeysCallback(
        private val emitter: ObservableEmitter<List<Pair<String, String>>>,
        private val type: Int,
        private val appId: Int,
        private val path: String
) : ICommonResultCallback {
    override fun onResult(errorCode: Int, data: String?) {
        // Only a null string stops here; errorCode is not looked at, and an empty string still
        // goes on to the request.
        if (data == null) {
            QMLog.log(Log.WARN, "VidCgiManager", "getBizmail loginKeys error")
            emitter.onError(QMNetworkError(-1, -1, "getBizmail loginKeys error"))
            emitter.onComplete()
            return
        }
        // The vid from LoginInfoHolder is RSA-encrypted before sending, and the received data
        // becomes the cst parameter.
        val params = "action=listdocker&ef=js&t=help_static.json&f=xhtml" +
                "&type=$type" +
                "&deviceid=${WwUtil.getDeviceId()}" +
                "&encode_vid=${RsaEncryption.encryptBeforeSend(LoginInfoHolder.getInstance().getVid().toString())}" +
                "&cst=$data"
        QMNetworkSender.sendCgi(appId, path, params, ListDockerCallback(emitter))
    }
}
