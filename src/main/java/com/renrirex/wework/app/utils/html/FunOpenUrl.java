/*
 * Opens a URL in an app page titled with name, or in the system browser, as type selects, and
 * reports success without waiting for any result.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;

import com.renrirex.feature.common.helper.SystemHelper;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.utils.helper.PageHelper;

import org.json.JSONObject;

/**
 * 打开链接
 */
public class FunOpenUrl extends BSMJSPlugin {

    private static final String KEY_URL = "url";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";

    private static final String TYPE_INNER = "1";
    private static final String TYPE_EXTERNAL_BROWSER = "2";

    @Override
    public String methodName() {
        return AccessMethods.FUN_OPEN_URL;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{KEY_URL};
    }

    @Override
    public void execute(Context context, JSONObject jsonObject) {
        String url = jsonObject.optString(KEY_URL);
        // type defaults to "1", and only exactly "2" selects the browser, so "3" or any other
        // value also opens in the app.
        String openType = jsonObject.optString(KEY_TYPE, TYPE_INNER);
        if (openType.equals(TYPE_EXTERNAL_BROWSER)) {
            // name is not used on the browser path.
            SystemHelper.openBrowser(context, url);
        } else {
            String name = jsonObject.optString(KEY_NAME);
            PageHelper.openUrl(context, name, url);
        }
        loadSuccess();
    }
}
