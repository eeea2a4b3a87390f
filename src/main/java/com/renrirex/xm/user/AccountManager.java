/*
 * Keeps one in-memory UserData for the process, plus static login and relogin flags.
 * loadUserDataFromCache fills that object from JSON stored in shared preferences, and saveUserData
 * copies fields into it and writes the JSON back. The token helpers compare its expiry, in
 * seconds, with the current clock. Because fields are copied rather than the object replaced, any
 * reference obtained from getUserData stays current.
 */
package com.renrirex.xm.user;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.GsonUtils;
import com.renrirex.xm.utils.SharePrefUtils;
import com.renrirex.xm.utils.TimeUtils;

/**
 * 用户的状态和数据管理{@link AccountManager}
 * 提供了对其基本数据的保存和更新，不带缓存更新{@link #updateUserDataHolder(UserData)}
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    /**
     * Not persisted, so it starts as false in each process; it is public and can be written
     * directly as well as through setLoginStatus.
     */
    public static boolean LOGIN_STATUS = false;

    public static boolean WAIT_RELOGIN = false;

    /**
     * One hour in seconds, the margin tokenExpTimeCheck requires before the token counts as
     * needing a check.
     */
    public static final int TOKEN_CHECK_TIME = 60 * 60;

    public static final String SP_USER = "USER";
    private static final String TOKEN_KEY = "TOKEN_KEY";

    public static class UserDataSingleHolder {
        /**
         * Never replaced; updateUserDataHolder overwrites its fields, so every holder of this
         * reference sees the new values.
         */
        private static final UserData INSTANCE = new UserData();

        private UserDataSingleHolder() {
        }

        public static UserData get() {
            return INSTANCE;
        }
    }

    public static boolean getLoginStatus() {
        return LOGIN_STATUS;
    }

    public static boolean isWaitRelogin() {
        return WAIT_RELOGIN;
    }

    public static void setWaitRelogin(boolean waitRelogin) {
        WAIT_RELOGIN = waitRelogin;
    }

    public static void setLoginStatus(boolean loginStatus) {
        LOGIN_STATUS = loginStatus;
    }

    /**
     * 返回true则token没有到验签时间
     */
    public static boolean tokenExpTimeCheck() {
        // Compares in seconds after dividing the millisecond clock by 1000. With expTime at now +
        // 4000 s, 4000 > 3600 gives true; at now + 3000 s it gives false.
        return getUserData().getExpTime() - TimeUtils.getCurrentTimeMillisLong() / 1000L > TOKEN_CHECK_TIME;
    }

    public static UserData getUserData() {
        return UserDataSingleHolder.get();
    }

    /**
     * 返回true则token过期
     */
    public static boolean isTokenExpired() {
        // An expiry equal to the current second is not yet treated as expired.
        return getUserData().getExpTime() < (TimeUtils.getCurrentTimeMillisLong() / 1000L);
    }

    public static String getAccessToken() {
        return getUserData().getAccessToken();
    }

    public static String getUserName() {
        return getUserData().getUserName();
    }

    public static String getUserId() {
        return getUserData().getUserId();
    }

    public static void loadUserDataFromCache() {
        SharePrefUtils sp = SharePrefUtils.getInstance(SP_USER);
        String json = sp.getString(TOKEN_KEY);
        XLog.i(TAG, "load user");
        try {
            UserData userData = GsonUtils.fromJson(json, UserData.class);
            XLog.i(TAG, userData == null ? "is null" : "not null");
            // A null parse result resets the holder to a fresh UserData; if parsing throws, the
            // holder keeps its current fields.
            userData = userData == null ? new UserData() : userData;
            updateUserDataHolder(userData);
        } catch (Exception e) {
            XLog.e(TAG, "load user fail", e);
        }
    }

    public static void saveUserData(UserData userData) {
        // Memory is updated before the stored JSON is written, so readers see the new data even if
        // writing the preference fails.
        updateUserDataHolder(userData);
        cacheUserData(userData);
    }

    public static void updateUserDataHolder(UserData userData) {
        UserData userDataHolder = getUserData();
        userDataHolder.setAccessToken(userData.getAccessToken());
        userDataHolder.setUserName(userData.getUserName());
        userDataHolder.setUserId(userData.getUserId());
        userDataHolder.setExpTime(userData.getExpTime());
        userDataHolder.setPassword(userData.getPassword());
    }

    public static void cacheUserData(UserData userData) {
        SharePrefUtils sp = SharePrefUtils.getInstance(SP_USER);
        String json = GsonUtils.toJson(userData);
        sp.put(TOKEN_KEY, json);
    }

    public static void clearCache() {
        // Overwrites both the holder and the stored JSON with a default UserData rather than
        // removing the key.
        saveUserData(new UserData());
    }
}
