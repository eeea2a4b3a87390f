package com.tencent.qqmail.account.helper

/**
 * The partner login's sign-in SDK holds no earlier sign-in, so no ticket can be had without a password.
 */
class WtLoginA2Exception : Exception("no earlier wtlogin sign-in")
