/*
 * Builds an exception whose description is a localized string chosen from the numeric code; its
 * raw message comes from the optional cause. getErrorMessage runs while the superclass constructor
 * arguments are evaluated, so it reads the application context before the object exists.
 */
package com.tencent.qqmail.xmail.datasource.net.exception

import com.tencent.wework.common.utils.WwUtil
import unnamed.R

class XMailAMSException(
    code: Int,
    e: Throwable? = null
) : XMailException(
    code,
    getErrorMessage(code),
    e?.message,
    e
) {

    companion object {
        const val ERROR_NO_NEED_TO_LOAD_CODE = 1
        const val ERROR_COMMON_CODE = 2
        const val ERROR_NOT_FOUND_CODE = 3

        private const val ERROR_FREQ_LIMIT_CODE = -20003

        private val ERROR_NO_NEED_TO_LOAD = R.string.xmail_account_no_need_to_load
        private val ERROR_COMMON = R.string.xmail_account_common_tips
        private val ERROR_NOT_FOUND = R.string.xmail_account_not_exist
        private val ERROR_FREQ_LIMIT = R.string.xmail_account_freq_limit


        /**
         * Codes 1, 3 and -20003 map to their own strings; any other code, including 2, gets the
         * common tips.
         */
        private fun getErrorMessage(code: Int): String {
            val errTips = when (code) {
                ERROR_NO_NEED_TO_LOAD_CODE -> ERROR_NO_NEED_TO_LOAD
                ERROR_NOT_FOUND_CODE -> ERROR_NOT_FOUND
                ERROR_FREQ_LIMIT_CODE -> ERROR_FREQ_LIMIT
                else -> ERROR_COMMON
            }
            return WwUtil.APPLICATION_CONTEXT.getString(errTips)
        }
    }

}
