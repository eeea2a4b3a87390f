/*
 * Copies the caller's data string to the system clipboard, then reports success.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.ClipboardUtils;

import org.json.JSONObject;

/**
 * 设置系统剪切板
 *
 */
public class FunSetClipboardData extends BSMJSPlugin {

    public static final String PARAM_DATA = "data";

    @Override
    public void execute(Context context, JSONObject param) {
        // optString turns a missing data field into an empty string, which is copied as it is.
        ClipboardUtils.copyText(param.optString(PARAM_DATA));
        loadSuccess("设置成功");
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_SET_CLIPBOARD_DATA;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{PARAM_DATA};
    }
}
