package com.tencent.qqmail.utilities.qmnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The device's network state.
 */
public final class QMNetworkUtils {
    private QMNetworkUtils() {
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) WwUtil.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
