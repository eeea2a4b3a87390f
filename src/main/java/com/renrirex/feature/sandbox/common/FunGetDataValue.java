/*
 * JS bridge method "getDataValue": reads the string stored under the given key in the preference
 * store chosen by the app code passed at construction, and returns it parsed as JSON under that
 * same key.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.text.TextUtils;

import com.renrirex.feature.sandbox.SandboxPluginUtils;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.SharePrefUtils;

import org.json.JSONObject;

public class FunGetDataValue extends BSMJSPlugin {

    /**
     * Passed to SharePrefUtils.getInstance to pick the store that every lookup of this instance
     * reads.
     */
    private final String mAppCode;

    public FunGetDataValue(String appCode) {
        this.mAppCode = appCode;
    }

    @Override
    public String methodName() {
        return "getDataValue";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        String key = arg.optString("key");
        if (TextUtils.isEmpty(key)) {
            loadFail("key不允许为空");
        } else {
            String value = SharePrefUtils.getInstance(mAppCode).getString(key);
            // The requested key itself names the result field, e.g. key "token" is answered under
            // "token".
            loadSuccess(key, SandboxPluginUtils.parseJSON(value));
        }
    }

    @Override
    public String[] requiredKey() {
        return new String[]{"key"};
    }
}
