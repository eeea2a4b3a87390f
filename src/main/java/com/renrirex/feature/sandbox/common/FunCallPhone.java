/*
 * JS bridge method "callPhone": once the call-phone permission is granted it opens the dialer with
 * the given number and reports success, otherwise it reports a permission failure.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.common.helper.SystemHelper;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;

import org.json.JSONObject;

public class FunCallPhone extends BSMJSPlugin {
    private static final String PARAM_PHONE_NUMBER = "phoneNumber";

    @Override
    public String methodName() {
        return "callPhone";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        // optString yields an empty string when the key is absent, and that empty string is what
        // reaches openDial.
        String number = arg.optString(PARAM_PHONE_NUMBER);
        PermissionUtils.permission(PermissionDefine.CALL_PHONE,
                permissionLauncher, b -> {
                    if (b) {
                        SystemHelper.openDial(context, number);
                        // Success is reported when the dialer is opened; whether the user places
                        // the call is not followed up here.
                        loadSuccess();
                    } else {
                        loadFail("缺少电话权限");
                    }
                });
    }

    @Override
    public String[] requiredKey() {
        return new String[]{PARAM_PHONE_NUMBER};
    }
}
