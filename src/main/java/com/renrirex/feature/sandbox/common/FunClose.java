/*
 * JS bridge method "close": finishes the activity hosting the page.
 */
package com.renrirex.feature.sandbox.common;

import android.app.Activity;
import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.feature.sandbox.plugin.PluginActivityException;

import org.json.JSONObject;

/**
 * 关闭当前页面
 */
public class FunClose extends BSMJSPlugin {

    @Override
    public String methodName() {
        return "close";
    }

    @Override
    public void execute(Context context, JSONObject json) throws PluginActivityException {

        // getActivity may throw PluginActivityException, which execute passes on to its caller.
        Activity activity = getActivity();
        // The isFinishing check keeps repeated close calls from finishing the activity twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
