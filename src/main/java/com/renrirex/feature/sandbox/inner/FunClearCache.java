/*
 * JavaScript-bridge plugin that clears the WebView cache through WebViewUtils using the
 * application context, ignores the passed context and parameters, then reports success.
 */
package com.renrirex.feature.sandbox.inner;

import android.content.Context;

import com.renrirex.feature.sandbox.WebViewUtils;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.Utils;

import org.json.JSONObject;

public class FunClearCache extends BSMJSPlugin {
    @Override
    public void execute(Context context, JSONObject param) {
        WebViewUtils.clearCache(Utils.getApp());
        loadSuccess();
    }

    @Override
    public String methodName() {
        return SandboxMethodsInner.FUN_CLEAR_CACHE;
    }
}
