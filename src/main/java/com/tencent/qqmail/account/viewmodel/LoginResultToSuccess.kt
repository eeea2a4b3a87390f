/*
 * Maps any LoginResult to 0, discarding its contents.
 */
package com.tencent.qqmail.account.viewmodel

import unnamed.LoginResult

internal object LoginResultToSuccess : (LoginResult) -> Int {
    override fun invoke(it: LoginResult): Int {
        return 0
    }
}
