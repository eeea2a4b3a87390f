package com.tencent.qqmail.account.room

/**
 * The mailbox's token cannot be refreshed: the user has to sign in again.
 */
class OAuthTokenErrorReAuth : Throwable("oauth token needs re-auth")
