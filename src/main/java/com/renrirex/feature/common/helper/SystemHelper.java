/*
 * Starts the device's dialler, SMS composer or browser with the given number or URL through one
 * shared start method, returning true when an app accepted the intent and false when none was
 * found.
 */
package com.renrirex.feature.common.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrirex.xm.log.XLog;

/**
 * Hands a job to the phone's own apps: dialler, messages, browser. False when no app takes it.
 */
public class SystemHelper {

    private static final String TAG = "SystemHelper";

    public static boolean openDial(Context context, String number) {
        return start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static boolean messageTo(Context context, String number, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", message);
        return start(context, intent);
    }

    public static boolean openBrowser(Context context, String url) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as the application, so it is added only then; the missing-handler exception is
     * caught, logged with the intent's URI and turned into false.
     */
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            XLog.e(TAG, "no app for " + intent.getData(), e);
            return false;
        }
    }
}
