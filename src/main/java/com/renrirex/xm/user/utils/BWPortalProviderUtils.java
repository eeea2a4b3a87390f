/*
 * Writes the current session into the provider's single row with ID 0, replacing any earlier row.
 * Clearing stores an empty UserData in that row rather than deleting it, so readers still find a
 * row. Any exception is logged and swallowed.
 */
package com.renrirex.xm.user.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.Utils;

public class BWPortalProviderUtils {

    public static void clearUserProvider()
    {
        saveUserData(new UserData());
    }

    public static void saveUserData(UserData userData) {
        try {
            Context context = Utils.getApp().getApplicationContext();
            ContentResolver contentResolver = context.getContentResolver();
            // The delete runs first because ID is the primary key, so inserting ID 0 while that
            // row exists would fail. SQLite column names are case-insensitive, so "id" matches ID.
            contentResolver.delete(BWPortalContentProvider.USER_DATA_URI, "id = ?", new String[]{"0"});
            ContentValues values = new ContentValues();
            values.put("ID", 0);
            values.put("UserId", userData.getUserId());
            values.put("UserName", userData.getUserName());
            values.put("Password", userData.getPassword());
            values.put("Token", userData.getAccessToken());
            values.put("ExpTime", userData.getExpTime());
            values.put("DeviceId", DeviceUtils.getDeviceId());
            context.getContentResolver().insert(BWPortalContentProvider.USER_DATA_URI, values);
        } catch (Exception e) {
            XLog.printStackTrace(e);
        }
    }
}
