/*
 * Returns the saved app list to JavaScript as the string stored under SP_APP_KEY, in the store of
 * the same name, wrapped in a one-entry map.
 */
package com.renrirex.wework.js.api;

import android.content.Context;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.GsonUtils;
import com.renrirex.xm.utils.SharePrefUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：获取APP
 */

public class JsExtFunGetApp implements IJsExtFuncApi {

    /**
     * appList
     */
    private static final String LIST = "list";

    @Override
    public void run(Context context, Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        //展示应用
        String list = SharePrefUtils.getInstance(JSConstants.SP_APP_KEY).getString(JSConstants.SP_APP_KEY);
        // The list is passed through as stored, without parsing, so its format is whatever was
        // written under that key.
        HashMap<String, String> data = new HashMap<>();
        data.put(LIST, list);
        extFuncCallback.onSuccess(data);
        XLog.i(JSConstants.FUN_GET_APP, GsonUtils.toJson(data));
    }

    @Override
    public String funcName() {
        return JSConstants.FUN_GET_APP;
    }
}
