/*
 * Returns every entry of the SP_JS_OPTION_DATA store to JavaScript as a string-to-string map; any
 * non-String value makes the whole call fail and wipes the store.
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
 * 功能描述：获取SP信息
 */

public class JsExtFunGetData implements IJsExtFuncApi {


    @Override
    public void run(Context context, Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        HashMap<String, String> resultMap = new HashMap<>();
        Map<String, ?> all = SharePrefUtils.getInstance(JSConstants.SP_JS_OPTION_DATA).getAll();
        try {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // The String cast throws ClassCastException for any other stored type and jumps to
                // the catch; entries copied before it stay in resultMap and are sent to onFail
                // along with the error message.
                resultMap.put(entry.getKey(), (String) entry.getValue());
            }
            extFuncCallback.onSuccess(resultMap);
        } catch (Exception e) {
            //存在非字符串数据时清空缓存
            XLog.printStackTrace(e);
            SharePrefUtils.getInstance(JSConstants.SP_JS_OPTION_DATA).clear();
            resultMap.put(JSConstants.JS_API_ERR_MSG, "存在非法数据，缓存数据清空");
            extFuncCallback.onFail(resultMap);
        }
        // Logged on both paths, after the callback.
        XLog.i(JSConstants.FUN_GET_DATA, GsonUtils.toJson(resultMap));
    }

    @Override
    public String funcName() {
        return JSConstants.FUN_GET_DATA;
    }
}
