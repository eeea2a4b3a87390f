/*
 * JS bridge method "getClipboardData": reports the current clipboard text as a string under
 * "data", reading no arguments.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.ClipboardUtils;

import org.json.JSONObject;

public class FunGetClipboardData extends BSMJSPlugin {

    @Override
    public String methodName() {
        return "getClipboardData";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        loadSuccess("data", ClipboardUtils.getText().toString());
    }
}
