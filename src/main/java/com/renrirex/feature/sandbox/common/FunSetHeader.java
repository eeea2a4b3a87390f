/*
 * Forwards the caller's whole parameter object to a configuration callback supplied at
 * construction. Success is reported right after that callback returns.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.launcher.Callback1;

import org.json.JSONObject;

/**
 * 设置标题栏属性
 */
public class FunSetHeader extends BSMJSPlugin {

    /**
     * Key names for the header settings. This class does not read them itself; it passes the
     * parameter object on as it is.
     */
    public static final String SHOW_HEADER = "ShowHeader";
    public static final String TITLE = "Title";
    public static final String SHOW_HEADER_BACK = "ShowHeaderBack";
    public static final String SHOW_HEADER_CLOSE_BTN = "ShowHeaderCloseBtn";

    private final Callback1<JSONObject> configCallback;

    public FunSetHeader(Callback1<JSONObject> configCallback) {
        this.configCallback = configCallback;
    }

    @Override
    public void execute(Context context, JSONObject param) {
        // With no callback there is nothing to hand the settings to, so the call fails.
        if (configCallback != null) {
            configCallback.invoke(param);
            loadSuccess();
        } else {
            loadFail("调用失败");
        }
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_SET_HEADER;
    }

}
