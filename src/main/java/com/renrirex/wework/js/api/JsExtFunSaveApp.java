/*
 * Stores the list argument as one string in the sp_app_key preferences file, under a key of the
 * same name, or fails when list is absent.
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
 * 本地缓存本地的应用
 */
public class JsExtFunSaveApp implements IJsExtFuncApi {

    private final static String LIST = "list";

    @Override
    public String funcName() {
        return "ext_baowu_save_app";
    }

    @Override
    public void run(Context ctx, Map<String, Object> args, ExtFuncCallback extJsCallback) {
        XLog.i(funcName(), GsonUtils.toJson(args));
        Map<String,String> datas = new HashMap<>();
        // Only the key's presence is checked. The value is cast to String and written as is,
        // without any parsing.
        if(args.containsKey(LIST)){
            SharePrefUtils.getInstance("sp_app_key").put("sp_app_key",(String) args.get(LIST));
            extJsCallback.onSuccess(datas);
        }else {
            datas.put("msg","请传入"+LIST);
            extJsCallback.onFail(datas);
        }
    }
}
