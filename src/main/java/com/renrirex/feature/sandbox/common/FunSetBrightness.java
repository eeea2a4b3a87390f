/*
 * Sets the current window's brightness from a 0–100 percentage given by the caller, then reports
 * success.
 */
package com.renrirex.feature.sandbox.common;

import android.app.Activity;
import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.feature.sandbox.plugin.PluginActivityException;
import com.renrirex.xm.utils.BrightnessUtils;

import org.json.JSONObject;

/**
 * 设置屏幕亮度
 */
public class FunSetBrightness extends BSMJSPlugin {

    public static final String PARAM_BRIGHTNESS_VALUE = "brightnessValue";

    @Override
    public void execute(Context context, JSONObject param) throws PluginActivityException {
        Activity activity = getActivity();

        // 0-100
        int brightness = param.optInt(PARAM_BRIGHTNESS_VALUE);
        // Values outside 0–100 are rejected before the window is touched.
        if (brightness < 0 || brightness > 100) {
            loadFail("参数错误，请检查参数");
            return;
        }

        // Scales the percentage to 0–255 with integer division. For example, 50 gives 12750/100 =
        // 127, and 100 gives 255.
        int shown = brightness * 255 / 100;

        BrightnessUtils.setWindowBrightness(activity.getWindow(), shown);

        loadSuccess();
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_SET_BRIGHTNESS;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{PARAM_BRIGHTNESS_VALUE};
    }
}
