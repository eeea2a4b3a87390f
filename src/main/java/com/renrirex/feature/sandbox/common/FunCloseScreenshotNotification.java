/*
 * JS bridge method "closeScreenshotNotification": stops the screenshot listener and reports
 * success straight away, with no result data.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.feature.sandbox.screen.ScreenShotListenManager;

import org.json.JSONObject;

public class FunCloseScreenshotNotification extends BSMJSPlugin {

    @Override
    public String methodName() {
        return "closeScreenshotNotification";
    }
    
    @Override
    public void execute(Context context, JSONObject arg) {
        // Acts on the shared singleton, not on a per-page instance.
        ScreenShotListenManager.getInstance().stopListen();
        loadSuccess();
    }
}
