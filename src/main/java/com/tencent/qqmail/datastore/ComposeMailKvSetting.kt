/*
 * Keeps one settings store per account in a concurrent map, with account 0 created when the class
 * loads as the shared global store, and exposes a single boolean flag that is read and written
 * through the encrypted base class. getOrCreate sends any non-positive id to that global instance
 * and creates other stores on first request using double-checked locking. The clean methods wipe
 * stored preferences on an IO coroutine and return without waiting for the wipe to finish.
 */
package com.tencent.qqmail.datastore

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import java.util.concurrent.ConcurrentHashMap

class ComposeMailKvSetting(accountId: Int) : EncryptKVSettings(accountId, "ComposeMailKvSetting") {

    /**
     * Only the first emitted value is taken, so later changes are not observed; an unset key
     * yields false.
     */
    fun readComposeMailJsForTest() : Single<Boolean> {
        return getBooleanValue(READ_COMPOSE_MAIL_JS_FOR_TEST, false)
            .firstOrError()
    }

    fun setComposeMailJsForTest(value: Boolean) : Single<Boolean> {
        return setValue(READ_COMPOSE_MAIL_JS_FOR_TEST, value)
    }

    companion object {

        private const val READ_COMPOSE_MAIL_JS_FOR_TEST = "READ_COMPOSE_MAIL_JS_FOR_TEST"

        private val instances = ConcurrentHashMap<Int, ComposeMailKvSetting>().apply {
            put(0, ComposeMailKvSetting(0))
        }

        @JvmStatic
        fun getOrCreate(accountId: Int): ComposeMailKvSetting {
            // Negative ids share the global store rather than getting a file of their own.
            if (accountId <= 0) return instances[0]!!
            // The unlocked check skips the monitor when the store already exists; the second check
            // inside the lock stops two threads from creating two stores for one id.
            if (!instances.containsKey(accountId)) {
                synchronized(instances) {
                    if (!instances.containsKey(accountId)) {
                        instances[accountId] = ComposeMailKvSetting(accountId)
                    }
                }
            }
            return instances[accountId]!!
        }

        @JvmStatic
        fun cleanAll() {
            GlobalScope.launch(Dispatchers.IO) {
                // Only stores already created through getOrCreate are wiped, one after another,
                // because each await suspends until its write completes.
                instances.forEach { (_, instance) ->
                    instance.dataStore.updateDataAsync { preferences ->
                        Single.just(preferences.toMutablePreferences().apply { clear() })
                    }.await()
                }
            }
        }

        fun cleanByAccountId(accountId: Int) {
            GlobalScope.launch(Dispatchers.IO) {
                // An id that was never requested has no entry, so nothing is cleared.
                instances[accountId]?.dataStore?.updateDataAsync { preferences ->
                    Single.just(preferences.toMutablePreferences().apply { clear() })
                }?.await()
            }
        }
    }
}
