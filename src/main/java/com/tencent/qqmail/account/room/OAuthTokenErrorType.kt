package com.tencent.qqmail.account.room

/**
 * Why a token refresh was refused: sign in again, ask the admin, or not known.
 */
enum class OAuthTokenErrorType(val type: Int) {
    REAUTH(1),
    CONTACTADMIN(2),
    UNKNOWN(3)
}
