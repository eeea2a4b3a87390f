/*
 * Holds per-account encrypted key-value settings for the mail reading screen, on top of
 * EncryptKVSettings and its dataStore. Instances are cached by account id in a concurrent map
 * seeded with account 0, and getInstance sends any id of 0 or below to that shared instance.
 * Getters read a boolean or int with a default and take the first emission, either as a Single or
 * by blocking the caller. Setters write through setValue, while cleanAll and cleanByAccountId
 * clear stored preferences on an IO coroutine without the caller waiting.
 */
package com.tencent.qqmail.datastore

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * Built from the account id and the fixed name "ReadMailKvSetting". Obtain it through getInstance
 * so that each id reuses one instance.
 */
class ReadMailKvSetting(accountId: Int) :
    EncryptKVSettings(accountId, "ReadMailKvSetting") {

    companion object {
        /**
         * These strings are the stored keys. Changing one makes reads miss values saved under the
         * old key.
         */
        private const val AUTO_DOWNLOAD_ATTACH_FORCE_CLOSE_DEBUG: String = "AUTO_DOWNLOAD_ATTACH_FORCE_CLOSE_DEBUG"
        private const val AUTO_DOWNLOAD_ATTACH_SIZE_DEBUG: String = "AUTO_DOWNLOAD_ATTACH_SIZE_DEBUG"
        private const val READ_MAIL_OPEN_EML_MSGID_DEBUG: String = "READ_MAIL_OPEN_EML_MSGID_DEBUG"
        private const val READ_MAIL_FONT_SIZE_LEVEL: String = "READ_MAIL_FONT_SIZE_LEVEL"
        private const val MAIL_IS_IN_LIGHT_MODE: String = "MAIL_IS_IN_LIGHT_MODE"
        private const val READ_MAIL_TRANSLATE_CACHE_SAVE_TIME: String = "READ_MAIL_TRANSLATE_CACHE_SAVE_TIME"
        private const val READ_MAIL_USE_NEW_DARK_MODE_HSL_ALGORITHM: String = "READ_MAIL_USE_NEW_DARK_MODE_HSL_ALGORITHM"

        /**
         * Seeding entry 0 means instances[0]!! in getInstance cannot throw.
         */
        private val instances: MutableMap<Int, ReadMailKvSetting> = ConcurrentHashMap<Int, ReadMailKvSetting>().also {
            it[0] = ReadMailKvSetting(0)
        }

        /**
         * 账号ID小于等于0时返回 0 号账号的实例
         */
        @JvmStatic
        fun getInstance(accountId: Int): ReadMailKvSetting {
            // For example, an id of -5 returns the account 0 instance.
            if (accountId <= 0) {
                return instances[0]!!
            }
            // The unlocked check avoids locking on a cache hit. The recheck inside the lock stops
            // two threads from both creating an instance for the same id.
            if (!instances.containsKey(accountId)) {
                synchronized(instances) {
                    if (!instances.containsKey(accountId)) {
                        instances[accountId] = ReadMailKvSetting(accountId)
                    }
                }
            }
            return instances[accountId]!!
        }

        /**
         * 清理所有账号的 KVSettings
         */
        @JvmStatic
        fun cleanAll() {
            // Returns at once, before anything is cleared. Because await suspends, the accounts
            // are cleared one after another.
            GlobalScope.launch(Dispatchers.IO) {
                instances.values.forEach { setting ->
                    setting.dataStore.updateDataAsync { preferences ->
                        Single.just(preferences.toMutablePreferences().apply { clear() })
                    }.await()
                }
            }
        }

        /**
         * 根据账号ID清理指定账号的 KVSettings
         */
        fun cleanByAccountId(accountId: Int) {
            GlobalScope.launch(Dispatchers.IO) {
                // Only clears accounts already created through getInstance. An unknown or negative
                // id does nothing here, unlike getInstance, which maps negative ids to account 0.
                instances[accountId]?.dataStore?.updateDataAsync { preferences ->
                    Single.just(preferences.toMutablePreferences().apply { clear() })
                }?.await()
            }
        }
    }

    /**
     * 自动下载附件强制关闭开关 Debug使用
     */
    val autoDownloadAttachForceCloseDebug: Single<Boolean>
        get() = getBooleanValue(AUTO_DOWNLOAD_ATTACH_FORCE_CLOSE_DEBUG, false).firstOrError()

    fun setAutoDownloadAttachForceCloseDebug(value: Boolean) {
        setValue(AUTO_DOWNLOAD_ATTACH_FORCE_CLOSE_DEBUG, value)
    }

    /**
     * 自动下载附件大小开关 Debug使用
     */
    val autoDownloadAttachSizeDebug: Single<Boolean>
        get() = getBooleanValue(AUTO_DOWNLOAD_ATTACH_SIZE_DEBUG, false).firstOrError()

    fun setAutoDownloadAttachSizeDebug(value: Boolean) {
        setValue(AUTO_DOWNLOAD_ATTACH_SIZE_DEBUG, value)
    }

    /**
     * 详情开eml使用msgId Debug使用
     */
    val readMailOpenEmlMsgidDebug: Single<Boolean>
        get() = getBooleanValue(READ_MAIL_OPEN_EML_MSGID_DEBUG, false).firstOrError()

    /**
     获取邮件详情页Web字体大小档位
     默认值为1
     */
    val readMailFontSizeLevel: Single<Int>
        get() = getIntValue(READ_MAIL_FONT_SIZE_LEVEL, 1).firstOrError()

    /**
     * 设置邮件详情页Web字体大小档位
     */
    fun setReadMailFontSizeLevel(level: Int): Single<Int> {
        return setValue(READ_MAIL_FONT_SIZE_LEVEL, level)
    }

    /**
     * 详情源码中获取当前所处亮色模式情况
     */
    fun isMailInLightMode(): Boolean {
        // blockingGet holds the calling thread until the stored value, or the default false, is
        // emitted.
        return getBooleanValue(MAIL_IS_IN_LIGHT_MODE, false).firstOrError().blockingGet()
    }

    /**
     * This also blocks the caller on every access, and it reads false when nothing is stored.
     */
    val readMailTranslateCacheSaveTime: Boolean
        get() = getBooleanValue(READ_MAIL_TRANSLATE_CACHE_SAVE_TIME, false).firstOrError().blockingGet()

    /**
     * 详情页使用新的暗黑模式HSL颜色算法， 是(true)否(false)使用
     */
    val readMailUseNewDarkModeHslAlgorithm: Single<Boolean>
        get() = getBooleanValue(READ_MAIL_USE_NEW_DARK_MODE_HSL_ALGORITHM, false).firstOrError()

}
