/*
 * Network-layer failure carrying one of three negative codes. The companion exposes their string
 * resource IDs instead of resolved text, leaving the lookup to the caller. toString lists errCode,
 * description and message.
 */
package com.tencent.qqmail.xmail.datasource.net.exception

import unnamed.R

class XMailNetworkException(
    errCode: Int,
    description: String,
    msg: String?,
    throwable: Throwable?
) : XMailException(
    errCode,
    description,
    msg,
    throwable
) {

    override fun toString(): String {
        return "XMailException errCode: $errCode, description: $description, msg: $message"
    }

    companion object {

        /**
         * These numbers overlap XMailLoginException's -1 to -3, so check the exception type before
         * the code.
         */
        const val ERROR_NO_NETWORK = -1
        const val ERROR_HTTP_CODE = -2
        const val ERROR_HTTP_BODY = -3

        private val ERROR_NO_NETWORK_TIPS = R.string.xgj_error_no_network
        private val ERROR_HTTP_CODE_TIPS = R.string.xgj_error_http_code_error
        private val ERROR_HTTP_BODY_TIPS = R.string.xgj_error_http_body_error

        fun getNoNetworkTipsId(): Int = ERROR_NO_NETWORK_TIPS

        fun getHttpCodeTipsId(): Int = ERROR_HTTP_CODE_TIPS

        fun getHttpBodyTipsId(): Int = ERROR_HTTP_BODY_TIPS
    }

}
