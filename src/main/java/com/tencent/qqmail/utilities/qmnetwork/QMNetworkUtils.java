/*
 * Asks the system's ConnectivityManager for the active network on each call and caches nothing. No
 * manager, or no active network, counts as not connected in both public methods.
 */
package com.tencent.qqmail.utilities.qmnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The device's connection as the system's ConnectivityManager sees it.
 */
public final class QMNetworkUtils {
    private QMNetworkUtils() {
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The kind of the active connection: "WIFI", "MOBILE", "OTHER", or "NONE". */
    public static String getNetworkState() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is not connected, for example one still connecting, reports
        // "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        // WwUtil.appContext must be set before the first call.
        ConnectivityManager manager = (ConnectivityManager) WwUtil.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
