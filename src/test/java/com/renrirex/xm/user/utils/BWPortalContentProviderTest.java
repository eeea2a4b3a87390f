/*
 * Exercises BWPortalContentProvider, which serves one USER_SESSION table under the provider
 * authority, first through plain ContentResolver insert, update, query and delete calls and then
 * through UserAPI's login and logout, which write that table. Each test registers the provider
 * with Robolectric before any resolver call, because otherwise the resolver has no provider for
 * the authority. Two logins leave exactly one row, and logout keeps that row with a null UserId
 * instead of deleting it.
 */
package com.renrirex.xm.user.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BWPortalContentProviderTest {

    /**
     * Fetched fresh each time from the Robolectric application; the provider registered by
     * setupContentProvider is reached through it.
     */
    private ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void sessionRowInsertQueryUpdateDelete() {
        Robolectric.setupContentProvider(BWPortalContentProvider.class, "com.renrirex.baowuandroid.provider");
        assertEquals("content://com.renrirex.baowuandroid.provider/USER_SESSION", BWPortalContentProvider.USER_DATA_URI.toString());
        ContentValues values = new ContentValues();
        // The ID is set explicitly, and insert returns the table URI with that ID appended, e.g.
        // USER_DATA_URI + "/7".
        values.put("ID", 7);
        values.put("UserId", "D12345");
        Uri row = resolver().insert(BWPortalContentProvider.USER_DATA_URI, values);
        assertEquals(BWPortalContentProvider.USER_DATA_URI + "/7", String.valueOf(row));

        ContentValues token = new ContentValues();
        token.put("Token", "abc");
        // The return value is the count of changed rows; "ID = ?" with "7" matches only the
        // inserted row, hence 1.
        assertEquals(1, resolver().update(BWPortalContentProvider.USER_DATA_URI, token, "ID = ?", new String[]{"7"}));
        try (Cursor c = resolver().query(BWPortalContentProvider.USER_DATA_URI, null, "ID = ?", new String[]{"7"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("D12345", c.getString(c.getColumnIndexOrThrow("UserId")));
            assertEquals("abc", c.getString(c.getColumnIndexOrThrow("Token")));
        }
        assertEquals(1, resolver().delete(BWPortalContentProvider.USER_DATA_URI, "ID = ?", new String[]{"7"}));
        // A second delete of the same ID returns 0 instead of failing, which also proves that the
        // first delete removed the row.
        assertEquals(0, resolver().delete(BWPortalContentProvider.USER_DATA_URI, "ID = ?", new String[]{"7"}));
    }

    @Test
    public void loginSuccessWritesOneRowAndLogoutEmptiesIt() {
        Robolectric.setupContentProvider(BWPortalContentProvider.class, "com.renrirex.baowuandroid.provider");
        UserData user = new UserData();
        user.setUserId("D12345");
        user.setUserName("张三");
        user.setAccessToken("t1");
        user.setExpTime(1700000000L);
        // The same user is logged in twice, with only the token changed in between, to check that
        // the second login replaces the row's values rather than adding a second row.
        UserAPI.loginSuccess(user);
        user.setAccessToken("t2");
        UserAPI.loginSuccess(user);
        try (Cursor c = resolver().query(BWPortalContentProvider.USER_DATA_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("t2", c.getString(c.getColumnIndexOrThrow("Token")));
            assertEquals(1700000000L, c.getLong(c.getColumnIndexOrThrow("ExpTime")));
            // DeviceId is not set on the UserData at all; the login fills it from DeviceUtils.
            assertEquals(DeviceUtils.getDeviceId(), c.getString(c.getColumnIndexOrThrow("DeviceId")));
        }
        assertTrue(UserAPI.getLoginStatus());

        UserAPI.logout();
        assertFalse(UserAPI.getLoginStatus());
        try (Cursor c = resolver().query(BWPortalContentProvider.USER_DATA_URI, null, null, null, null)) {
            // After logout the count is still 1: the row stays, and its user column is cleared to
            // null.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.isNull(c.getColumnIndexOrThrow("UserId")));
        }
    }

    @Test
    public void otherPathIsRefused() {
        // The instance returned by setupContentProvider is called directly; any path other than
        // USER_SESSION is rejected with IllegalArgumentException.
        BWPortalContentProvider provider = Robolectric.setupContentProvider(BWPortalContentProvider.class, "com.renrirex.baowuandroid.provider");
        assertNotNull(provider);
        Uri other = Uri.parse("content://com.renrirex.baowuandroid.provider/OTHER");
        assertThrows(IllegalArgumentException.class, () -> provider.query(other, null, null, null, null));
    }
}
