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

    /** The fields as a form body. */
    fun toRequest(): String =
        listOf("cst" to cst, "encode_vid" to encode_vid, "deviceid" to deviceid)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v ?: "", "UTF-8") }
}
