package com.tencent.qqmail.datastore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.toChannel

// Clears the preferences of the given account's data store, if it has one.
fun MailListKvSetting.Companion.cleanByAccountId(accountId: Int) = CoroutineScope(Dispatchers.IO).launch {
    // An unknown accountId makes the chain null, so the launched job finishes without touching
    // anything.
    settingsMap[accountId]?.dataStore?.data()?.map { preferences ->
        preferences.toMutablePreferences().clear()
    }?.toChannel()?.consumeEach { }
}
