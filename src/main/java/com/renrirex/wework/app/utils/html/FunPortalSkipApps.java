/*
 * Fetches app info for the code sent under app and hands it to AccessAppHelper to open the app; on
 * failure it reports the service's message.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;
import android.text.TextUtils;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.AppstoreService;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;

import org.json.JSONObject;

/**
 * 根据appCode打开应用
 */
public class FunPortalSkipApps extends BSMJSPlugin {

    private static final String KEY_APP = "app";
    private static final String KEY_PATH = "path";

    @Override
    public String methodName() {
        return AccessMethods.FUN_PORTAL_SKIP_APPS;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{KEY_APP};
    }


    @Override
    public void execute(Context context, JSONObject jsonObject) {
        String appCode = jsonObject.optString(KEY_APP);
        // A missing or empty app key fails before any service call, because optString returns an
        // empty string for keys that are absent.
        if (TextUtils.isEmpty(appCode)) {
            loadFail("app不允许为空");
            return;
        }
        AppstoreService.getAppInfoByAppCode(appCode, res -> {
            if (res.isSuccess()) {
                AccessAppHelper.openApp(context, res.getData());
                // Success is reported after openApp returns.
                loadSuccess();
            } else {
                loadFail(res.getMessage());
            }
        });
    }


}
