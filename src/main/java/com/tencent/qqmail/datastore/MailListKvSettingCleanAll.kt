package com.tencent.qqmail.datastore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.toChannel

// Clears the preferences of every account's data store.
fun MailListKvSetting.Companion.cleanAll() = CoroutineScope(Dispatchers.IO).launch {
    // Accounts run one at a time: consumeEach suspends until one account's stream closes before
    // the next begins.
    settingsMap.forEach { entry ->
        entry.value.dataStore.data().map { preferences ->
            preferences.toMutablePreferences().clear()
        }.toChannel().consumeEach { }
    }
}
