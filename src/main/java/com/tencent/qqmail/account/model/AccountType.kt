package com.tencent.qqmail.account.model

import java.util.Locale

/**
 * The kind of mailbox an address belongs to, told by its domain.
 */
enum class AccountType(vararg val domains: String) {
    exmail("company.example"),
    other;

    companion object {
        @JvmStatic
        fun domainOf(email: String?): AccountType {
            val domain = email?.substringAfter("@", "")?.lowercase(Locale.ROOT) ?: return other
            return values().firstOrNull { domain in it.domains } ?: other
        }
    }
}
