// Stands in for the XWeb core's SDK (the maker's package, not used): the system WebView is the core;
// its init succeeds when the device has a WebView provider and fails otherwise.
package com.tencent.xweb;

import android.content.Context;
import android.content.pm.PackageManager;

public class XWebSdk {
    private static XWebEnvironmentConfig environment;

    public static void initXWebEnvironment(Context context, XWebEnvironmentConfig config) {
        environment = config;
    }

    public static void initWebviewCore(Context context, WebView.WebViewKind kind, String process,
                                       WebView.PreInitCallback callback) {
        boolean hasWebView = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
        if (callback == null) {
            return;
        }
        if (environment != null && kind == WebView.WebViewKind.WV_KIND_SYS && hasWebView) {
            callback.onCoreInitFinished();
        } else {
            callback.onCoreInitFailed();
        }
    }
}
