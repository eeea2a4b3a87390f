// Stands in for the XWeb core's debug settings (the maker's package, not used): three flags kept in
// the app's preferences; remote debugging switches the system WebView's debugging.
package com.tencent.xweb;

import android.content.Context;
import android.content.SharedPreferences;

public class WebDebugCfg {
    private static final WebDebugCfg INSTANCE = new WebDebugCfg();
    private SharedPreferences prefs;
    private boolean enableShowVersion;
    private boolean enableLocalDebug;
    private boolean enableRemoteDebug;

    public static WebDebugCfg getInst() {
        return INSTANCE;
    }

    public void load(Context context) {
        prefs = context.getSharedPreferences("web_debug_cfg", Context.MODE_PRIVATE);
        enableShowVersion = prefs.getBoolean("show_version", false);
        enableLocalDebug = prefs.getBoolean("local_debug", false);
        enableRemoteDebug = prefs.getBoolean("remote_debug", false);
    }

    public boolean getEnableShowVersion() {
        return enableShowVersion;
    }

    public void setEnableShowVersion(boolean on) {
        enableShowVersion = on;
        save("show_version", on);
    }

    public boolean getEnableLocalDebug() {
        return enableLocalDebug;
    }

    public void setEnableLocalDebug(boolean on) {
        enableLocalDebug = on;
        save("local_debug", on);
    }

    public boolean getEnableRemoteDebug() {
        return enableRemoteDebug;
    }

    public void setEnableRemoteDebug(boolean on) {
        enableRemoteDebug = on;
        save("remote_debug", on);
        android.webkit.WebView.setWebContentsDebuggingEnabled(on);
    }

    private void save(String key, boolean on) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, on).apply();
        }
    }
}
