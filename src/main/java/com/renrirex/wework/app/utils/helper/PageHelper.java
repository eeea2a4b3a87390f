/*
 * Opens a URL in the HTML host activity by wrapping it in a type-2 AccessApp with a fixed app
 * code, and calls openHtmlApp directly.
 */
package com.renrirex.wework.app.utils.helper;

import android.content.Context;

import com.renrirex.wework.app.entity.bean.AccessApp;

public class PageHelper {

    public static void openUrl(Context context, String appName, String url) {
        AccessApp info = new AccessApp();
        info.setAppCode("com.bao.sight.browser");
        info.setAppName(appName);
        info.setAppUrl(url);
        info.setLoadAnimType(1);
        info.setAppType("2");
        AccessAppHelper.openHtmlApp(context, info);
    }
}
