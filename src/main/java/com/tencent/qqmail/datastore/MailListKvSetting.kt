package com.tencent.qqmail.datastore

import java.util.concurrent.ConcurrentHashMap

/**
 * The mail list's settings, one store per account id; account 0 holds the global settings.
 */
class MailListKvSetting(accountId: Int) : EncryptKVSettings(accountId, "MailListKvSetting") {

    companion object {

        val settingsMap: MutableMap<Int, MailListKvSetting> = ConcurrentHashMap()

        @JvmStatic
        fun getInstance(accountId: Int): MailListKvSetting {
            return settingsMap.getOrPut(maxOf(accountId, 0)) { MailListKvSetting(maxOf(accountId, 0)) }
        }
    }
}
