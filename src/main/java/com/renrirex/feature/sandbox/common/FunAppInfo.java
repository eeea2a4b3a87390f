/*
 * JS bridge method "appInfo": ignores its arguments and answers with the package name, the app
 * label and the version name of this package under appId, appName and appVersion.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FunAppInfo extends BSMJSPlugin {

    private static final String APP_ID = "appId";
    private static final String APP_NAME = "appName";
    private static final String APP_VERSION = "appVersion";

    @Override
    public String methodName() {
        return "appInfo";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(APP_ID, AppUtils.getAppPackageName());
        result.put(APP_NAME, AppUtils.getAppName());
        result.put(APP_VERSION, AppUtils.getAppVersionName(AppUtils.getAppPackageName()));
        // One map carries all three fields, so the page gets them in a single success result.
        loadSuccess(result);
    }

}
