// Stands in for the XWeb core's web view type (the maker's package, not used): only the kind of
// core (the system WebView here) and the init callback.
package com.tencent.xweb;

public class WebView {
    public enum WebViewKind { WV_KIND_SYS }

    public static WebViewKind sDefaultWebViewKind = WebViewKind.WV_KIND_SYS;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onCoreInitFailed();
    }
}
