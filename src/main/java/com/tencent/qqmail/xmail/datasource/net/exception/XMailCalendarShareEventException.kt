/*
 * Rewraps an XMailCgiException for calendar share-event failures, copying its code, description
 * and message into a new exception.
 */
package com.tencent.qqmail.xmail.datasource.net.exception

import android.content.Context
import unnamed.R

class XMailCalendarShareEventException(
    xMailCgiException: XMailCgiException
) : XMailException(
    xMailCgiException.errCode,
    xMailCgiException.description,
    xMailCgiException.message
) {
    companion object {
        const val ERROR_ALREADY_ADD = -70009
        const val ERROR_SHARE_NUM_LIMIT = -70010
        const val ERROR_SHARE_URL_INVALID = -70011

        @JvmStatic
        fun getErrorMsg(context: Context, errorCode: Int): String {
            return when (errorCode) {
                ERROR_SHARE_URL_INVALID -> context.getString(R.string.calendar_share_event_expired)
                ERROR_SHARE_NUM_LIMIT -> context.getString(R.string.calendar_share_event_num_limit)
                ERROR_ALREADY_ADD -> context.getString(R.string.calendar_share_event_already_add_success)
                else -> context.getString(R.string.calendar_share_event_follow_fail)
            }
        }
    }
}
