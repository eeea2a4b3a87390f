/*
 * Answers the app-info JavaScript call with a three-entry map: the package name under appId, a
 * fixed display name under appName, and the installed version name of that same package under
 * appVersion. The map goes to onSuccess and is then logged as JSON; onFail is never called.
 */
package com.renrirex.wework.js.api;

import android.content.Context;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.GsonUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：获取APP相关信息，包括app名称、应用id、版本号等
 */

public class JsExtFunAppInfo implements IJsExtFuncApi {

    /**
     * 应用编号
     */
    private static final String APP_ID = "appId";
    /**
     * 应用名称
     */
    private static final String APP_NAME = "appName";
    /**
     * 应用版本号
     */
    private static final String APP_VERSION = "appVersion";

    /**
     * Ignores both the context and the incoming map, so the reply does not depend on any
     * arguments.
     */
    @Override
    public void run(Context context, Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        HashMap<String, String> data = new HashMap<>();
        data.put(APP_ID, AppUtils.getAppPackageName());//暂时把包名作为应用id
        data.put(APP_NAME, "示例企业");
        data.put(APP_VERSION, AppUtils.getAppVersionName(AppUtils.getAppPackageName()));
        extFuncCallback.onSuccess(data);
        XLog.i(JSConstants.FUN_GET_APP, GsonUtils.toJson(data));
    }

    @Override
    public String funcName() {
        return JSConstants.FUN_APP_INFO;
    }
}
