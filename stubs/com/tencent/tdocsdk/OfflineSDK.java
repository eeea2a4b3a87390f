// Stands in for the document SDK's entry (the maker's package, not used): the app's context, whether
// this is a release build, and a logger writing to the system log.
package com.tencent.tdocsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.tencent.wework.common.utils.WwUtil;

public class OfflineSDK {
    private static final Logger LOGGER = new Logger();

    public static Context getApplicationContext() {
        return WwUtil.appContext;
    }

    public static boolean isProduction() {
        Context context = getApplicationContext();
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static class Logger {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }
    }
}
