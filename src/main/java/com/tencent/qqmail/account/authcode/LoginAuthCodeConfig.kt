package com.tencent.qqmail.account.authcode

/**
 * Where a mailbox that signs in by auth code gets it: the login page, the address the page goes to
 * once the user has signed in, the page script (with its MD5) and the URLs to watch, for one
 * address and login source.
 */
data class LoginAuthCodeConfig(
    val loginUrl: String,
    val successRedirectUrl: String,
    val wemailJsUrl: String,
    val wemailJsMd5: String,
    val email: String,
    val loginFrom: Int,
    val hookUrls: List<String>,
)
