/*
 * Mapping function that ignores its Int input and always returns the LoginResult it was built
 * with.
 */
package com.tencent.qqmail.account.viewmodel

import unnamed.LoginResult

private class ConstantAccountMapper(
    private val mailAccount: LoginResult
) : (Int) -> LoginResult {
    override fun invoke(it: Int): LoginResult {
        return mailAccount
    }
}
