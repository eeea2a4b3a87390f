/*
 * Carries an account status or account-close error code with a user-facing description. Both
 * constructors pass the description through resolveDescription. A null or empty text is replaced
 * by a localized default chosen from the code, while a non-empty one is kept as given.
 */
package com.tencent.qqmail.xmail.datasource.net.exception

import com.tencent.wework.common.utils.WwUtil
import unnamed.R

class XMailAccountStatusException : XMailCgiException {
    /**
     * The message serves both as the description candidate and as the raw message. For example,
     * errCode -2 with a null message gets the invalid-ticket tips as its description, and the raw
     * message stays null.
     */
    constructor(errCode: Int, message: String? = null) : super(
        errCode,
        resolveDescription(errCode, message),
        message,
        null
    )

    constructor(
        errCode: Int,
        description: String,
        rawMessage: String?,
        cause: Throwable?
    ) : super(errCode, resolveDescription(errCode, description), rawMessage, cause)

    companion object {
        const val ERROR_ACCOUNT_ABNORMAL = 1
        const val ERROR_ACCOUNT_CLOSE_CLOSED = 2
        const val ERROR_ACCOUNT_CLOSE_CLOSING = 3
        const val ERROR_ACCOUNT_NOT_CLOSING = 4
        const val ERROR_ACCOUNT_CLOSE_BAN = -3
        const val ERROR_ACCOUNT_CLOSE_INVALID_TICKET = -2
        const val ERROR_ACCOUNT_CLOSE_NOT_SAME_UIN = -1

        private val ERROR_COMMON = R.string.xmail_account_common_tips
        private val ERROR_ACCOUNT_CLOSE_BAN_TIPS = R.string.xmail_account_close_ban_tips
        private val ERROR_ACCOUNT_INVALID_TICKET_TIPS = R.string.xmail_account_invalid_ticket_tips
        private val ERROR_ACCOUNT_NOT_SAME_UIN_TIPS = R.string.xmail_account_not_same_uin_tips
        private val ERROR_ACCOUNT_NOT_CLOSING_TIPS = R.string.xmail_account_not_closing_tips
        private val ERROR_ACCOUNT_CLOSING_TIPS = R.string.xmail_account_closing_tips
        private val ERROR_ACCOUNT_CLOSED_TIPS = R.string.xmail_account_closed_tips
        private val ERROR_ACCOUNT_ABNORMAL_TIPS = R.string.xmail_account_abnormal_tips

        fun resolveDescription(errCode: Int, description: String?): String {
            return if (description.isNullOrEmpty()) {
                getDefaultDescription(errCode)
            } else {
                description
            }
        }

        // Maps each known code to a string resource and resolves it through the application
        // context; an unknown code such as 0 or 5 falls back to the common tips.
        fun getDefaultDescription(errCode: Int): String {
            val tips = when (errCode) {
                ERROR_ACCOUNT_CLOSE_BAN -> ERROR_ACCOUNT_CLOSE_BAN_TIPS
                ERROR_ACCOUNT_CLOSE_INVALID_TICKET -> ERROR_ACCOUNT_INVALID_TICKET_TIPS
                ERROR_ACCOUNT_CLOSE_NOT_SAME_UIN -> ERROR_ACCOUNT_NOT_SAME_UIN_TIPS
                ERROR_ACCOUNT_NOT_CLOSING -> ERROR_ACCOUNT_NOT_CLOSING_TIPS
                ERROR_ACCOUNT_CLOSE_CLOSING -> getClosingTips()
                ERROR_ACCOUNT_CLOSE_CLOSED -> getClosedTips()
                ERROR_ACCOUNT_ABNORMAL -> ERROR_ACCOUNT_ABNORMAL_TIPS
                else -> ERROR_COMMON
            }
            return WwUtil.APPLICATION_CONTEXT.getString(tips)
        }

        // The closed and closing helpers return resource ids, not resolved strings, so callers
        // outside this class must look them up with a Context.
        fun getClosedTips() = ERROR_ACCOUNT_CLOSED_TIPS

        fun getClosingTips() = ERROR_ACCOUNT_CLOSING_TIPS
    }
}
