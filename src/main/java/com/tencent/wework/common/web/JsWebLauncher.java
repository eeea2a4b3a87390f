package com.tencent.wework.common.web;

/**
 * How a web page is opened in the app's page screen (JsWebActivity).
 */
public final class JsWebLauncher {
    private JsWebLauncher() {
    }

    /** The page to open and how its screen looks. */
    public static class LaunchParams {
        public String url;
        public boolean showTitleBar;
        public boolean showShareMenu;
    }
}
