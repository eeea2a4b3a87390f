package com.tencent.qqmail.datastore

import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

// Clears the preferences of every account's data store.
fun MailListKvSetting.Companion.cleanAll() = CoroutineScope(Dispatchers.IO).launch {
    // Accounts run one at a time: await suspends until one account's store is written before the
    // next begins.
    settingsMap.forEach { entry ->
        entry.value.dataStore.updateDataAsync { preferences ->
            Single.just(preferences.toMutablePreferences().apply { clear() })
        }.await()
    }
}
