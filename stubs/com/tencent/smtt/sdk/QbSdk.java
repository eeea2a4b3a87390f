// Stands in for the X5 web core's SDK (the maker's package, not used): the system WebView is the
// only core, so initialising it marks the core ready and reports a non-X5 view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;

public class QbSdk {
    private static volatile boolean coreInited;

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    /** The user data goes nowhere: the system core takes none. */
    public static void setUserID(Context context, Bundle data) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        coreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }
}
