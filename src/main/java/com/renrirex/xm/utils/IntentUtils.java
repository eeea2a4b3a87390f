package com.renrirex.xm.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentUtils {

    /**
     * True when an installed app can take the intent.
     */
    public static boolean isIntentAvailable(Intent intent) {
        return !Utils.getApp().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
