/*
 * Picks the base address that the HTTP layer is initialised with. init sets up ENV and then runs
 * initService, which prefers an address saved in shared preferences and otherwise falls back to a
 * built-in address chosen by the environment mode. setServeAddress saves a new address and
 * reinitialises HTTP straight away, and later initService calls read the same saved value.
 */
package com.renrirex.wework.app;

import android.text.TextUtils;

import com.renrirex.xm.base.ENV;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.SharePrefUtils;
import com.renrirex.xm.utils.ToastUtils;
import com.renrirex.xm.utils.URLUtils;

public class AppstoreENV {

    private static final String TAG = "AppstoreENV";
    public static final String SERVER_ADDRESS = "https://store.example";
    public static final String SERVER_ADDRESS_TEST = "https://store-test.example";
    public static final String SP_ENV = "sp_env";
    private static final String ENV_SERVER_ADDRESS = "evn_server_address";

    /**
     * ENV.init has to run first, because the fallback switch in initService reads
     * ENV.getEnvMode().
     */
    public static void init() {
        ENV.init();
        initService();
    }

    public static void initService() {
        String serverAddress = SharePrefUtils.getInstance(SP_ENV).getString(ENV_SERVER_ADDRESS);
        // A stored value that is empty or fails URL validation is ignored. DEV and TEST both map
        // to the test address, and every other mode maps to the production one.
        if (TextUtils.isEmpty(serverAddress) || !URLUtils.isURLValid(serverAddress)) {
            switch (ENV.getEnvMode()) {
                case DEV:
                    XLog.i(TAG, "dev");
                    serverAddress = SERVER_ADDRESS_TEST;
                    break;
                case TEST:
                    XLog.i(TAG, "test");
                    serverAddress = SERVER_ADDRESS_TEST;
                    break;
                default:
                    serverAddress = SERVER_ADDRESS;
                    break;
            }
        }
        XLog.i(TAG, "initService:" + serverAddress);
        if (TextUtils.isEmpty(serverAddress)) {
            ToastUtils.showShort("移动应用商店服务未配置");
            return;
        }
        HttpManager.init(serverAddress);
    }

    /**
     * The address is saved without being validated, and initService discards it on a later call if
     * it is not a valid URL.
     */
    public static void setServeAddress(String serverAddress) {
        SharePrefUtils.getInstance(SP_ENV).put(ENV_SERVER_ADDRESS, serverAddress);
        HttpManager.init(serverAddress);
    }

    public static String getNewsAddress() {
        return "https://news.example/app/";
    }
}
