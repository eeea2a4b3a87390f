/*
 * Wraps a Preferences DataStore for one account in which every value is kept as an AES-encoded
 * string, using the native log file key. Typed getters decode the stored text and parse it,
 * falling back to a default when it is empty or unparseable. Setters encode the value's text form,
 * write it through setValueInner, and then emit the plain value they were given. Account 0 selects
 * a global file name, and any other id selects a per-account file.
 */
package com.tencent.qqmail.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.rxjava2.RxPreferenceDataStoreBuilder
import androidx.datastore.rxjava2.RxDataStore

import com.google.gson.Gson
import com.tencent.qqmail.utilities.encryptionalgorithm.Aes
import com.tencent.qqmail.utilities.nativeutil.NativeUtil
import com.tencent.wework.common.utils.WwUtil

import io.reactivex.Flowable
import io.reactivex.Single

abstract class EncryptKVSettings(
    private var accountId: Int,
    name: String
) {

    /**
     * For example, account 7 with name "ComposeMailKvSetting" gives the file
     * "7_ComposeMailKvSetting_settings", and account 0 gives
     * "ComposeMailKvSetting_global_settings".
     */
    val dataStore: RxDataStore<Preferences> = if (accountId == 0) {
        RxPreferenceDataStoreBuilder(WwUtil.APPLICATION_CONTEXT, "${name}_global_settings").build()
    } else {
        RxPreferenceDataStoreBuilder(WwUtil.APPLICATION_CONTEXT, "${accountId}_${name}_settings").build()
    }

    // Values are stored AES-encoded with the native log file key.
    fun getStringValue(key: String): Flowable<String> {
        val preferenceKey = stringPreferencesKey(key)
        // A missing key maps to empty text, which is still passed to decode; the decoded result
        // decides whether the typed getters fall back to their defaults.
        return dataStore.data().map {
            it[preferenceKey] ?: ""
        }.map {
            Aes.decode(it, NativeUtil.getLogFileKey())
        }
    }

    fun setStringValueEncode(key: String, value: String): Single<String> {
        val preferenceKey = stringPreferencesKey(key)
        // The result emits the caller's plain text, not the encoded string that was written.
        return setValueInner(preferenceKey, Aes.encode(value, NativeUtil.getLogFileKey())).map {
            value
        }
    }

    fun setValue(key: String, value: Boolean): Single<Boolean> {
        val preferenceKey = stringPreferencesKey(key)
        // Booleans are stored as the encoded text "true" or "false".
        return setValueInner(preferenceKey, Aes.encode(value.toString(), NativeUtil.getLogFileKey())).map {
            value
        }
    }

    private fun <T> setValueInner(preferenceKey: Preferences.Key<T>, value: T): Single<T> {
        // Edits a mutable copy of the current snapshot, which the store commits as one update,
        // then reads the written value back from the saved preferences.
        return dataStore.updateDataAsync {
            val mutablePreferences = it.toMutablePreferences()
            mutablePreferences[preferenceKey] = value
            Single.just(mutablePreferences)
        }.map {
            it[preferenceKey]
        }
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Flowable<Boolean> {
        // Any non-empty text other than "true" (case-insensitive) parses to false, not to the
        // default.
        return getStringValue(key).map { if (it.isEmpty()) defaultValue else it.toBoolean() }
    }

    fun getIntValue(key: String, defaultValue: Int): Flowable<Int> {
        // Text that is not a valid Int, such as "12a", yields the default.
        return getStringValue(key).map { it?.toIntOrNull() ?: defaultValue }
    }

    fun setValue(key: String, value: Int): Single<Int> {
        // Goes through the string path, so ints are stored as encoded decimal text such as "42".
        return setStringValueEncode(key, value.toString()).map{value}
    }

    companion object {

        val gson: Gson by lazy { Gson() }
    }

}
