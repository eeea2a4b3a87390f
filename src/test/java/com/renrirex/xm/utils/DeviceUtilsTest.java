/*
 * Checks how DeviceUtils derives and keeps a device id: a name-based UUID of ANDROID_ID, stored
 * both in the default shared preferences under DEVICE_ID_KEY and in a file at DEVICE_ID_FILE_PATH,
 * and cached in a static DEVICE_ID field. Clearing that field before each test and between steps
 * makes getDeviceId read its stores again, as a new process would, so that the tests can show
 * either store restoring the other. The remaining tests check the phone or tablet answer for given
 * screen qualifiers.
 */
package com.renrirex.xm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private static void forgetCachedId() throws Exception {
        Field id = DeviceUtils.class.getDeclaredField("DEVICE_ID");
        id.setAccessible(true);
        id.set(null, null);
    }

    @Before
    public void newProcess() throws Exception {
        forgetCachedId();
    }

    @Test
    public void deviceIdComesFromAndroidIdAndSurvivesLosingEitherStore() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String id = DeviceUtils.getDeviceId();
        // The expected value is UUID.nameUUIDFromBytes over the UTF-8 bytes of ANDROID_ID, so the
        // same ANDROID_ID always yields the same id.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes("UTF-8")).toString(), id);
        File file = FileUtils.getFileByPath(DeviceUtils.DEVICE_ID_FILE_PATH);
        assertEquals(id, FileUtils.readFile(file));

        // preferences cleared: the file gives it back and the preferences get it again
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // The cache is cleared after the preferences are wiped, so the next call must fall back to
        // the file.
        forgetCachedId();
        // ANDROID_ID is changed, so a freshly derived id would differ; getting the old id back
        // proves that the file was read.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(id, DeviceUtils.getDeviceId());
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(DeviceUtils.DEVICE_ID_KEY, ""));

        // file deleted: the preferences give it back and the file is written again
        assertTrue(file.delete());
        // ANDROID_ID is still "other" and the file is gone, so only the preferences can return the
        // old id.
        forgetCachedId();
        assertEquals(id, DeviceUtils.getDeviceId());
        assertEquals(id, FileUtils.readFile(file));
    }

    @Test
    public void withoutAndroidIdEachNewDeviceGetsADifferentId() throws Exception {
        // With no ANDROID_ID and with the cache, preferences and file all cleared between calls,
        // the two ids must differ, so the fallback id is not derived from anything that stays the
        // same between the calls.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String first = DeviceUtils.getDeviceId();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        FileUtils.getFileByPath(DeviceUtils.DEVICE_ID_FILE_PATH).delete();
        forgetCachedId();
        assertNotEquals(first, DeviceUtils.getDeviceId());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void lowDensityPhoneIsAPhone() {
        // The ldpi qualifier leaves the screen at a phone size, so the device is not a tablet and
        // its type name is the string "3".
        assertFalse(DeviceUtils.isAndroidTablet());
        assertEquals("3", DeviceUtils.getDeviceTypeName());
    }

    @Test
    @Config(qualifiers = "xlarge-land-mdpi")
    public void largeLandscapeScreenIsAPad() {
        // The xlarge landscape screen counts as a tablet, and its description becomes
        // "AndroidPad".
        assertTrue(DeviceUtils.isAndroidTablet());
        assertEquals("AndroidPad", DeviceUtils.getDeviceTypeDesc());
    }
}
