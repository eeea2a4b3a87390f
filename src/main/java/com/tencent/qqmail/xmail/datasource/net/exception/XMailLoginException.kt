/*
 * Builds login-failure exceptions whose description is filled in from a localized string when the
 * caller supplies none. Both constructors route the description through resolveDescription before
 * delegating to XMailCgiException. When no description is given, resolveDescription falls back to
 * getTipsMessage, which maps each negative error code to a string resource and reads it through
 * WwUtil.appContext. Any code without its own entry, positive ones included, resolves to the
 * common login message. isRefreshPwdError is a standalone check on a raw code and needs no
 * instance.
 */
package com.tencent.qqmail.xmail.datasource.net.exception

import com.tencent.wework.common.utils.WwUtil
import unnamed.R

class XMailLoginException : XMailCgiException {

    /**
     * A null or empty description is replaced by the tip for errCode, so the stored description is
     * never empty; message and throwable pass through unchanged.
     */
    constructor(
        errCode: Int,
        description: String,
        message: String?,
        throwable: Throwable?
    ) : super(
        errCode,
        resolveDescription(errCode, description),
        message,
        throwable
    )

    /**
     * Always derives the description from errCode and carries no cause; for example
     * XMailLoginException(-12) stores the ERROR_LOGIN_CNT_LIMIT_TIPS text.
     */
    constructor(
        errCode: Int,
        message: String? = null
    ) : super(errCode, resolveDescription(errCode), message, null)

    companion object {
        // Codes run from -1 to -14; -1 to -3 reuse the numbers of XMailNetworkException's codes,
        // so a code only has meaning together with the exception type.
        const val ERROR_LOGIN_PWD = -1
        const val ERROR_LOGIN_SESSION = -2
        const val ERROR_LOGIN_TOKEN = -3
        const val ERROR_NO_UIN = -4
        const val ERROR_NO_ACCOUNT = -5
        const val ERROR_LOGIN_WX_AUTH_FAIL = -6
        const val ERROR_LOGIN_WX_AUTH_CANCEL = -7
        const val ERROR_CORRESPOND_ACCOUNT = -8
        const val ERROR_REGISTER_FIRST_ACCOUNT_ERROR = -9
        const val ERROR_REFRESH_VID_PWD_FIRST_ACCOUNT_ERROR = -10
        const val ERROR_REFRESH_QQ_PWD_ERROR = -11
        const val ERROR_LOGIN_CNT_LIMIT = -12
        const val ERROR_REFRESH_TOKEN_CNT_LIMIT = -13
        const val ERROR_REMOTE_LOGIN_ERROR = -14

        // Resource IDs read by getTipsMessage; ERROR_LOGIN_COMMON is the fallback for unlisted
        // codes.
        private val ERROR_LOGIN_COMMON = R.string.xgj_login_err_common
        private val ERROR_LOGIN_PWD_TIPS = R.string.xgj_login_err_login_pwd
        private val ERROR_LOGIN_SESSION_TIPS = R.string.xgj_login_err_login_session
        private val ERROR_LOGIN_TOKEN_TIPS = R.string.xgj_login_err_login_token
        private val ERROR_NO_UIN_TIPS = R.string.xgj_login_err_no_uin
        private val ERROR_NO_ACCOUNT_TIPS = R.string.xgj_login_err_no_account
        private val ERROR_LOGIN_WX_AUTH_FAIL_TIPS = R.string.xgj_login_err_wx_auth_fail
        private val ERROR_LOGIN_WX_AUTH_CANCEL_TIPS = R.string.xgj_login_err_wx_auth_cancel
        private val ERROR_CORRESPOND_ACCOUNT_TIPS = R.string.xgj_login_err_correspond
        private val ERROR_REGISTER_FIRST_ACCOUNT_ERROR_TIPS =
            R.string.xgj_login_err_register_first_account
        private val ERROR_REFRESH_VID_PWD_FIRST_ACCOUNT_ERROR_TIPS =
            R.string.xgj_login_err_refresh_vid_pwd_first_account
        private val ERROR_REFRESH_QQ_PWD_ERROR_TIPS = R.string.xgj_login_err_refresh_qq_pwd
        private val ERROR_LOGIN_CNT_LIMIT_TIPS = R.string.xgj_login_err_login_cnt_limit
        private val ERROR_REFRESH_TOKEN_CNT_LIMIT_TIPS =
            R.string.xgj_login_err_refresh_token_cnt_limit
        private val ERROR_REMOTE_LOGIN_ERROR_TIPS = R.string.xgj_login_err_remote_login

        // Sits in the companion because it runs inside the super-constructor arguments, before any
        // instance exists; resolveDescription(-2) returns the session tip, while
        // resolveDescription(-2, "expired") returns "expired".
        fun resolveDescription(errCode: Int, description: String? = null): String {
            return if (description.isNullOrEmpty()) {
                getTipsMessage(errCode)
            } else {
                description
            }
        }

        // The string is looked up at call time, so the application context must already be set;
        // getTipsMessage(-99) reaches the else branch and yields the common text.
        fun getTipsMessage(errCode: Int): String {
            return WwUtil.appContext.getString(
                when (errCode) {
                    ERROR_LOGIN_PWD -> ERROR_LOGIN_PWD_TIPS
                    ERROR_LOGIN_SESSION -> ERROR_LOGIN_SESSION_TIPS
                    ERROR_LOGIN_TOKEN -> ERROR_LOGIN_TOKEN_TIPS
                    ERROR_NO_UIN -> ERROR_NO_UIN_TIPS
                    ERROR_NO_ACCOUNT -> ERROR_NO_ACCOUNT_TIPS
                    ERROR_LOGIN_WX_AUTH_FAIL -> ERROR_LOGIN_WX_AUTH_FAIL_TIPS
                    ERROR_LOGIN_WX_AUTH_CANCEL -> ERROR_LOGIN_WX_AUTH_CANCEL_TIPS
                    ERROR_CORRESPOND_ACCOUNT -> ERROR_CORRESPOND_ACCOUNT_TIPS
                    ERROR_REGISTER_FIRST_ACCOUNT_ERROR ->
                        ERROR_REGISTER_FIRST_ACCOUNT_ERROR_TIPS
                    ERROR_REFRESH_VID_PWD_FIRST_ACCOUNT_ERROR ->
                        ERROR_REFRESH_VID_PWD_FIRST_ACCOUNT_ERROR_TIPS
                    ERROR_REFRESH_QQ_PWD_ERROR ->
                        ERROR_REFRESH_QQ_PWD_ERROR_TIPS
                    ERROR_LOGIN_CNT_LIMIT -> ERROR_LOGIN_CNT_LIMIT_TIPS
                    ERROR_REFRESH_TOKEN_CNT_LIMIT -> ERROR_REFRESH_TOKEN_CNT_LIMIT_TIPS
                    ERROR_REMOTE_LOGIN_ERROR -> ERROR_REMOTE_LOGIN_ERROR_TIPS
                    else -> ERROR_LOGIN_COMMON
                }
            )
        }

        // True only for -11 and -6; ERROR_LOGIN_PWD (-1) does not count.
        fun isRefreshPwdError(errCode: Int): Boolean {
            return errCode == ERROR_REFRESH_QQ_PWD_ERROR ||
                    errCode == ERROR_LOGIN_WX_AUTH_FAIL
        }

    }

}
