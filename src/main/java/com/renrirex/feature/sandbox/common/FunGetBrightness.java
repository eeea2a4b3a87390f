/*
 * JS bridge method "getBrightness": reads the host window's brightness and reports it as an
 * integer percent under "brightness".
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.view.Window;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.feature.sandbox.plugin.PluginActivityException;
import com.renrirex.xm.utils.BrightnessUtils;

import org.json.JSONObject;

public class FunGetBrightness extends BSMJSPlugin {

    @Override
    public String methodName() {
        return "getBrightness";
    }

    @Override
    public void execute(Context context, JSONObject arg) throws PluginActivityException {
        Window window = getActivity().getWindow();
        int brightness = BrightnessUtils.getWindowBrightness(window);
        // Integer math scales a 0–255 reading to 0–100 and truncates: 255 gives 100, 128 gives
        // 12800/255 = 50.
        loadSuccess("brightness", brightness * 100 / 255);
    }
}
