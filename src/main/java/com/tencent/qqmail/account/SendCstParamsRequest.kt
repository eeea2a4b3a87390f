/*
 * Waits for a cst string, then posts the named CGI with a body made of baseReq followed by the
 * extra params. The shared baseReq object is filled in place before toRequest() is called: it gets
 * the cst, an encrypted vid if it has none, and the device id. Results and errors both go to the
 * QMNetworkCallback passed in. That callback also receives a made-up error when no cst arrives.
 */
package com.tencent.qqmail.account

import android.util.Log

import com.tencent.qqmail.account.model.VidBaseReq
import com.tencent.qqmail.utilities.encryptionalgorithm.RsaEncryption
import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequest
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequestHelper
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkResponse
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.api.callback.ICommonResultCallback
import unnamed.AccountManager2
import unnamed.UrlConfig

/**
 * 用VidBaseReq定义的成员变量拼接成cgi的请求体。
 */
class SendCstParamsRequest(
    /**
     * 调用的cgi名称
     */
    private val cgiName: String,
    /**
     * 需要拼接在baseReq信息后面的参数
     */
    private val params: String,
    private val callback: QMNetworkCallback,
    private val baseReq: VidBaseReq
) : ICommonResultCallback {
    override fun onResult(errorCode: Int, data: String?) {
        // A null or empty cst stops here. The error handed to callback uses a request built from
        // the bare cgi name and an empty response, because no real request has been made.
        if (data.isNullOrEmpty()) {
            QMLog.log(Log.ERROR, "VidCgiManager", "cst is empty $cgiName $params")
            callback.handleError(
                    QMNetworkRequest(cgiName, QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST),
                    QMNetworkResponse("", null), QMCGIError(-1, "cst is empty"))
            return
        }
        baseReq.cst = data
        // An encode_vid already set on baseReq is kept. Only a missing one is filled in, from
        // AccountManager2.getVid(0) after RSA encryption.
        if (baseReq.encode_vid.isNullOrEmpty()) {
            baseReq.encode_vid = RsaEncryption.encryptBeforeSend(AccountManager2.getInstance().getVid(0).toString())
        }
        baseReq.deviceid = WwUtil.getDeviceId()
        val url = UrlConfig.getBaseUrl(true) + "/cgi-bin/$cgiName"
        val request = QMNetworkRequest(url, QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST).apply {
            // A single & joins the two parts: params "a=1" becomes "&a=1", while "&a=1" is used
            // unchanged.
            setBody(baseReq.toRequest() + if (params.startsWith("&")) params else "&$params")
        }
        VidCgiManager.attachCookies(request)
        request.callback = callback
        QMNetworkRequestHelper.submit(request)
    }
}
