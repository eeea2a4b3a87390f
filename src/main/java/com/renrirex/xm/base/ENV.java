/*
 * Keeps the environment mode as static state, chosen once from the installed package name. The
 * test package id selects TEST, and the production id or any other name selects PRODUCTION.
 * getAppId maps the current mode back to its package id. setEnvMode can override the mode after
 * init.
 */
package com.renrirex.xm.base;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.AppUtils;

public class ENV {
    private static final String TAG = "ENV";

    //生产环境
    public static final String APP_ID = "com.renrirex.baowuandroid";
    //测试环境
    public static final String APP_ID_TEST = "com.renrirex.baowuandroidtest";

    private static ENV_MODE envMode = ENV_MODE.PRODUCTION;

    /**
     * Makes init run only once, so a later init call cannot overwrite a mode set through
     * setEnvMode.
     */
    private static boolean INITIALIZER = false;

    public static void init() {
        if (INITIALIZER) return;
        INITIALIZER = true;
        String pkgName = AppUtils.getAppPackageName();
        if (APP_ID.equals(pkgName)) {
            setEnvMode(ENV_MODE.PRODUCTION);
        } else if (APP_ID_TEST.equals(pkgName)) {
            setEnvMode(ENV_MODE.TEST);
        } else {
            // Unknown package names fall back to PRODUCTION, the same as the field's initial
            // value.
            setEnvMode(ENV_MODE.PRODUCTION);
        }
    }

    public static void setEnvMode(ENV_MODE envMode) {
        XLog.i(TAG, "setEnvMode:" + envMode);
        ENV.envMode = envMode;
    }

    public static String getAppId() {
        switch (getEnvMode()) {
            case PRODUCTION:
            // default shares the PRODUCTION branch, so any mode other than TEST returns the
            // production id.
            default:
                return APP_ID;
            case TEST:
                return APP_ID_TEST;
        }
    }

    public static ENV_MODE getEnvMode() {
        return envMode;
    }
}
