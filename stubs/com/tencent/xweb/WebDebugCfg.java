// Stands in for the XWeb core's debug settings (the maker's package, not used): three flags, off
// until set (nothing is stored); remote debugging switches the system WebView's debugging.
package com.tencent.xweb;

import android.content.Context;

public class WebDebugCfg {
    private static final WebDebugCfg INSTANCE = new WebDebugCfg();
    private boolean enableShowVersion;
    private boolean enableLocalDebug;
    private boolean enableRemoteDebug;

    public static WebDebugCfg getInst() {
        return INSTANCE;
    }

    /** Nothing is stored, so there is nothing to load. */
    public void load(Context context) {
    }

    public boolean getEnableShowVersion() {
        return enableShowVersion;
    }

    public void setEnableShowVersion(boolean on) {
        enableShowVersion = on;
    }

    public boolean getEnableLocalDebug() {
        return enableLocalDebug;
    }

    public void setEnableLocalDebug(boolean on) {
        enableLocalDebug = on;
    }

    public boolean getEnableRemoteDebug() {
        return enableRemoteDebug;
    }

    public void setEnableRemoteDebug(boolean on) {
        enableRemoteDebug = on;
        android.webkit.WebView.setWebContentsDebuggingEnabled(on);
    }
}
