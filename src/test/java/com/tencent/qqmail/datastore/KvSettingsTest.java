/*
 * Tests the DataStore-backed per-account settings ReadMailKvSetting, ComposeMailKvSetting and
 * MailListKvSetting through their blocking RxJava reads and writes. Each test uses account ids no
 * other test uses, and the ids map to separate stores. Clearing is asynchronous, so tests poll
 * with MainLooper.until or wait for the returned Job before asserting.
 */
package com.tencent.qqmail.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import com.renrirex.xm.MainLooper;

import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The encrypted per-account settings stores: a value set is read back (and stored encoded), a
 * setter nobody subscribes to still writes, and clean empties the stores it names.
 */
@RunWith(RobolectricTestRunner.class)
public class KvSettingsTest {

    @Test
    public void fontSizeLevelIsReadBackAndStoredEncoded() {
        ReadMailKvSetting setting = ReadMailKvSetting.getInstance(11);
        // A new account's font-size level reads as the default 1.
        assertEquals(1, (int) setting.getReadMailFontSizeLevel().blockingGet());
        // The setter emits the stored level, so blockingGet returns 3.
        assertEquals(3, (int) setting.setReadMailFontSizeLevel(3).blockingGet());
        // A second getInstance for the same id reads back the value just written.
        assertEquals(3, (int) ReadMailKvSetting.getInstance(11).getReadMailFontSizeLevel().blockingGet());
        Preferences stored = setting.getDataStore().data().blockingFirst();
        String raw = stored.get(PreferencesKeys.stringKey("READ_MAIL_FONT_SIZE_LEVEL"));
        // The stored string is neither empty nor plain "3", so the value is kept encoded.
        assertFalse(raw.isEmpty() || raw.equals("3"));
        // another account keeps its own file
        assertEquals(1, (int) ReadMailKvSetting.getInstance(12).getReadMailFontSizeLevel().blockingGet());
    }

    @Test
    public void aSetterNobodySubscribesToStillWrites() {
        ReadMailKvSetting setting = ReadMailKvSetting.getInstance(13);
        // The returned value is never subscribed to, yet the write must still happen.
        setting.setAutoDownloadAttachForceCloseDebug(true);
        // Polled because nothing waits for that unsubscribed write to finish.
        MainLooper.until(() -> setting.getAutoDownloadAttachForceCloseDebug().blockingGet());
        // A different debug flag keeps its default false.
        assertFalse(setting.getAutoDownloadAttachSizeDebug().blockingGet());
    }

    @Test
    public void composeSettingIsClearedForOneAccountThenForAll() {
        ComposeMailKvSetting first = ComposeMailKvSetting.getOrCreate(21);
        ComposeMailKvSetting second = ComposeMailKvSetting.getOrCreate(22);
        // The flag defaults to false before any write.
        assertFalse(first.readComposeMailJsForTest().blockingGet());
        first.setComposeMailJsForTest(true).blockingGet();
        second.setComposeMailJsForTest(true).blockingGet();
        assertTrue(ComposeMailKvSetting.getOrCreate(21).readComposeMailJsForTest().blockingGet());

        ComposeMailKvSetting.Companion.cleanByAccountId(21);
        // Cleaning is asynchronous, so the read is polled until it returns to false.
        MainLooper.until(() -> !first.readComposeMailJsForTest().blockingGet());
        // The other account's store is untouched by the per-account clean.
        assertTrue(second.readComposeMailJsForTest().blockingGet());

        ComposeMailKvSetting.cleanAll();
        MainLooper.until(() -> !second.readComposeMailJsForTest().blockingGet());
    }

    @Test
    public void readMailSettingsAreCleared() {
        ReadMailKvSetting setting = ReadMailKvSetting.getInstance(14);
        setting.setReadMailFontSizeLevel(4).blockingGet();
        ReadMailKvSetting.Companion.cleanByAccountId(14);
        // After cleaning, the level reads as the default 1 again.
        MainLooper.until(() -> setting.getReadMailFontSizeLevel().blockingGet() == 1);
        setting.setReadMailFontSizeLevel(5).blockingGet();
        ReadMailKvSetting.cleanAll();
        MainLooper.until(() -> setting.getReadMailFontSizeLevel().blockingGet() == 1);
    }

    @Test
    public void mailListSettingsAreCleared() {
        MailListKvSetting first = MailListKvSetting.getInstance(31);
        MailListKvSetting second = MailListKvSetting.getInstance(32);
        first.setValue("KEY", 7).blockingGet();
        second.setValue("KEY", 8).blockingGet();

        // A Kotlin extension on the Companion, called from Java through its file class with the
        // receiver first; it returns the Job doing the clean.
        Job job = MailListKvSettingCleanByAccountIdKt.cleanByAccountId(MailListKvSetting.Companion, 31);
        MainLooper.until(job::isCompleted);
        // A cleaned key reads as the supplied default 0.
        assertEquals(0, (int) first.getIntValue("KEY", 0).blockingFirst());
        assertEquals(8, (int) second.getIntValue("KEY", 0).blockingFirst());

        job = MailListKvSettingCleanAllKt.cleanAll(MailListKvSetting.Companion);
        MainLooper.until(job::isCompleted);
        assertEquals(0, (int) second.getIntValue("KEY", 0).blockingFirst());
    }

    @Test
    public void cleaningAnAccountWithoutStoreTouchesNoOther() {
        MailListKvSetting setting = MailListKvSetting.getInstance(33);
        setting.setStringValueEncode("NAME", "kept").blockingGet();
        // Account 99 has no store, and the clean must complete without touching account 33.
        Job job = MailListKvSettingCleanByAccountIdKt.cleanByAccountId(MailListKvSetting.Companion, 99);
        MainLooper.until(job::isCompleted);
        assertEquals("kept", setting.getStringValue("NAME").blockingFirst());
    }

    @Test
    public void textThatIsNoNumberReadsAsTheDefault() {
        MailListKvSetting setting = MailListKvSetting.getInstance(34);
        setting.setStringValueEncode("COUNT", "many").blockingGet();
        // Text that does not parse as an integer yields the given default 6.
        assertEquals(6, (int) setting.getIntValue("COUNT", 6).blockingFirst());
        // Read as a boolean the same text gives false, not the default true.
        assertFalse(setting.getBooleanValue("COUNT", true).blockingFirst());
    }

    @Test
    public void aValueNotEncodedWithTheKeyReadsAsTheDefault() {
        MailListKvSetting setting = MailListKvSetting.getInstance(35);
        // Writes straight into the DataStore, bypassing the class's encoding.
        setting.getDataStore().updateDataAsync(preferences -> {
            androidx.datastore.preferences.core.MutablePreferences changed = preferences.toMutablePreferences();
            changed.set(PreferencesKeys.stringKey("FLAG"), "not-encoded");
            return io.reactivex.Single.just(changed);
        }).blockingGet();
        // The raw text does not decode, so the read falls back to the default true.
        assertTrue(setting.getBooleanValue("FLAG", true).blockingFirst());
    }
}
