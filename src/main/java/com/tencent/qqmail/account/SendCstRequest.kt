/*
 * Posts the named CGI once a cst string arrives, with a fixed form body of wwvid, cst, deviceid
 * and f=xhtml. Unlike SendCstParamsRequest, it takes no extra parameters and sends the plain vid
 * given to the constructor. The response goes to the QMNetworkCallback passed in.
 */
package com.tencent.qqmail.account

import android.util.Log

import com.tencent.qqmail.utilities.log.QMLog
import com.tencent.qqmail.utilities.qmnetwork.QMCGIError
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkCallback
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequest
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkRequestHelper
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkResponse
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.foundation.api.callback.ICommonResultCallback
import unnamed.UrlConfig

class SendCstRequest(
    private val cgiName: String,
    private val callback: QMNetworkCallback,
    private val vid: Long
) : ICommonResultCallback {
    override fun onResult(errorCode: Int, data: String?) {
        // A null or empty cst never reaches the network. The callback gets a QMCGIError with code
        // -1 and an empty response instead.
        if (data.isNullOrEmpty()) {
            QMLog.log(Log.ERROR, "VidCgiManager", "cst is empty $cgiName")
            callback.handleError(QMNetworkRequest(cgiName, QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST),
                    QMNetworkResponse("", null), QMCGIError(-1, "cst is empty"))
            return
        }
        // For example, vid 42 and cst "abc" give "wwvid=42&cst=abc&deviceid=" followed by the
        // device id and "&f=xhtml".
        val params = "wwvid=$vid&cst=$data&deviceid=${WwUtil.getDeviceId()}&f=xhtml"
        val url = UrlConfig.getBaseUrl(true) + "/cgi-bin/$cgiName"
        val request = QMNetworkRequest(url, QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST).apply {
            setBody(params)
        }
        VidCgiManager.attachCookies(request)
        request.callback = callback
        QMNetworkRequestHelper.submit(request)
    }
}
