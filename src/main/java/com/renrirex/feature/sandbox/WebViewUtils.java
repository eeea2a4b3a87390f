/*
 * Static helpers for the app's WebView: wiping WebView databases, web storage and the app cache
 * directory, writing cookies, and applying a fixed set of page, zoom, security and user-agent
 * settings.
 */
package com.renrirex.feature.sandbox;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.FileUtils;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    public static void clearCache(Context context) {
        context.deleteDatabase("WebView.db");
        context.deleteDatabase("WebViewCache.db");
        // Clears web storage for all origins; a failed delete of the cache directory below is only
        // logged and is not reported to the caller.
        WebStorage.getInstance().deleteAllData();
        boolean b = FileUtils.deleteFile(context.getCacheDir());
        if (!b) {
            XLog.i(TAG, "delete cache dir fail");
        }
    }

    /**
     * 设置cookie
     */
    public static void setCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        // Writes the cookie store to persistent storage right away rather than waiting for a later
        // sync.
        cookieManager.flush();
    }

    public static void setWebView(WebSettings settings) {
        settings.setUseWideViewPort(true);
        //把整个web页面的内容放到和webview相同的大小,自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom stays on while the on-screen controls are hidden, so pages zoom by pinch
        // only.
        settings.setDisplayZoomControls(false);
        // An HTTPS page will not load HTTP subresources under this mode.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //在 User-Agent 后追加应用标识
        settings.setUserAgentString(settings.getUserAgentString() + " bsm mobileexample");
        // Static switch, so it applies to every WebView in the process; remote debugging is on
        // only in debug builds.
        WebView.setWebContentsDebuggingEnabled(AppUtils.isAppDebug());
    }


}
