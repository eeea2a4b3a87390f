/*
 * Each getInstance call builds a new wrapper over the named preferences file. Writes use apply, so
 * later reads see them at once while the disk write happens in the background.
 */
package com.renrirex.xm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One named SharedPreferences file; missing values read as "" and false.
 */
public class SharePrefUtils {

    private final SharedPreferences sp;

    private SharePrefUtils(String spName) {
        // MODE_PRIVATE limits the file to this app's user id.
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SharePrefUtils getInstance(String spName) {
        return new SharePrefUtils(spName);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void clear() {
        // clear followed by apply removes every key in this one file, not in other named files.
        sp.edit().clear().apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
