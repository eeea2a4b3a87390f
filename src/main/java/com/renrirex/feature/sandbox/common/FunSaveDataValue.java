/*
 * Stores one string value under a caller-given key, in the preference store obtained for the app
 * code given at construction. On success it reports the key and value back.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.text.TextUtils;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.SharePrefUtils;

import org.json.JSONObject;

/**
 * 设置本机kv 存储
 *
 */
public class FunSaveDataValue extends BSMJSPlugin {
    private final String mAppCode;
    private static final String[] PARAMS = new String[]{"key", "value"};

    public FunSaveDataValue(String appCode) {
        this.mAppCode = appCode;
    }

    @Override
    public void execute(Context context, JSONObject param) {
        String key = param.optString("key");
        String value = param.optString("value");
        // optString turns a missing key into an empty string, so an absent or empty key is
        // rejected. A value of any content is stored.
        if (TextUtils.isEmpty(key)) {
            loadFail("key不允许为空");
        } else {
            SharePrefUtils.getInstance(mAppCode).put(key, value);
            loadSuccess(key, value);
        }
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_SAVE_DATA_VALUE;
    }

    @Override
    public String[] requiredKey() {
        return PARAMS;
    }
}
