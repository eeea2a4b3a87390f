/*
 * Opens the given URL in a new page with an optional title, then reports success at once.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.utils.helper.PageHelper;

import org.json.JSONObject;

/**
 * 打开新页面
 */
public class FunOpenNewPage extends BSMJSPlugin {

    public final static String KEY_TITLE = "title";
    public final static String KEY_OPEN_URL = "openURL";

    @Override
    public String methodName() {
        return AccessMethods.FUN_OPEN_NEW_PAGE;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{KEY_OPEN_URL};
    }

    @Override
    public void execute(Context context, JSONObject jsonObject) {
        String openUrl = jsonObject.optString(KEY_OPEN_URL);
        // title may be absent; optString then yields an empty string, and that empty title is
        // passed on.
        String title = jsonObject.optString(KEY_TITLE);
        PageHelper.openUrl(context, title, openUrl);
        // Success is reported right after the call, with no result from the opened page.
        loadSuccess();
    }
}
