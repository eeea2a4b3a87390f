package com.tencent.qqmail.datastore

import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

// Clears the preferences of the given account's data store, if it has one.
fun MailListKvSetting.Companion.cleanByAccountId(accountId: Int) = CoroutineScope(Dispatchers.IO).launch {
    // An unknown accountId makes the chain null, so the launched job finishes without touching
    // anything.
    settingsMap[accountId]?.dataStore?.updateDataAsync { preferences ->
        Single.just(preferences.toMutablePreferences().apply { clear() })
    }?.await()
}
