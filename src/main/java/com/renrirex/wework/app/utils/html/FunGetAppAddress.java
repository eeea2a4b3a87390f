/*
 * Looks up an app by its code through AppstoreService and returns the app's URL to the calling
 * page under the key url, or the service's error message.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;
import android.text.TextUtils;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.AppstoreService;

import org.json.JSONObject;

/**
 * 获取链接
 */
public class FunGetAppAddress extends BSMJSPlugin {

    public final static String APP_CODE = "appCode";

    public final static String APP_URL = "url";

    @Override
    public String methodName() {
        return AccessMethods.FUN_GET_APP_ADDRESS;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{APP_CODE};
    }

    @Override
    public void execute(Context context, JSONObject jsonObject) {
        String appCode = jsonObject.optString(APP_CODE);
        // optString yields an empty string when appCode is absent, so a missing code and a blank
        // code both fail here without a service call.
        if (TextUtils.isEmpty(appCode)) {
            loadFail("应用英文名不可为空");
            return;
        }
        AppstoreService.getAppInfoByAppCode(appCode, res -> {
            if (res.isSuccess()) {
                loadSuccess(APP_URL, res.getData().getAppUrl());
            } else {
                loadFail(res.getMessage());
            }
        });
    }

}
