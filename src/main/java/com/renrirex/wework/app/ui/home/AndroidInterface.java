/*
 * Java object that HomeFragment registers as "android" in its WebView, so page JavaScript can ask
 * the app to open a page. openUrl takes a JSON string, maps it to OpenUrl and passes the name and
 * URL to PageHelper with the held activity.
 */
package com.renrirex.wework.app.ui.home;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.renrirex.wework.app.utils.helper.PageHelper;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.GsonUtils;

public class AndroidInterface {

    public Activity activity;

    public AndroidInterface(Activity activity) {
        this.activity = activity;
    }


    @JavascriptInterface
    public void openUrl(String json) {
        OpenUrl openUrl = GsonUtils.fromJson(json, OpenUrl.class);
        if (openUrl != null) {
            PageHelper.openUrl(activity, openUrl.getName(), openUrl.getUrl());
        } else {
            XLog.e("AndroidInterface", "json error:" + json);
        }
    }
}
