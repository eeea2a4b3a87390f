package com.tencent.qqmail.account.model

import java.net.URLEncoder

/**
 * The fields every host-app mail request carries: the client security token, the encoded vid and
 * the device id.
 */
class VidBaseReq {
    var cst: String? = null
    var encode_vid: String? = null
    var deviceid: String? = null

    /** The fields as a form body; encode_vid comes encoded for one (RsaEncryption.encryptBeforeSend). */
    fun toRequest(): String =
        "cst=" + URLEncoder.encode(cst ?: "", "UTF-8") + "&encode_vid=" + (encode_vid ?: "") +
            "&deviceid=" + URLEncoder.encode(deviceid ?: "", "UTF-8")
}
