/*
 * Keeps a process-wide debug flag. init loads it once from a stored preference and forces it on
 * for debuggable builds. setDebug updates both the in-memory flag and the stored value, while
 * isDebug reads only the in-memory flag.
 */
package com.renrirex.xm.log;

import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.SharePrefUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebugUtils {

    private static final AtomicBoolean isInit = new AtomicBoolean(false);

    private static boolean DEBUG = false;
    private static final String SP_DEBUG = "sp_debug";

    private static final String DEBUG_STATUS = "debug_status";

    public static void init() {
        // getAndSet lets only the first caller load the preference; any later call returns at
        // once.
        if (isInit.getAndSet(true)) {
            return;
        }
        SharePrefUtils sp = SharePrefUtils.getInstance(SP_DEBUG);
        DEBUG = sp.getBoolean(DEBUG_STATUS);
        // A debuggable build overrides the stored value at init, though setDebug(false) can still
        // turn the flag off later in the process.
        if (AppUtils.isAppDebug()) {
            DEBUG = true;
        }
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
        SharePrefUtils sp = SharePrefUtils.getInstance(SP_DEBUG);
        sp.put(DEBUG_STATUS, debug);
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
