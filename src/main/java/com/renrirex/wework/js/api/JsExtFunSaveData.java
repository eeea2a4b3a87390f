/*
 * Saves every argument entry as a string in the sp_js_option_data preferences file, keyed by the
 * argument name. Values are checked in a first pass and written in a second, so one non-String
 * value rejects the whole call before anything is stored.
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
 * 保存JS的数据
 */
public class JsExtFunSaveData implements IJsExtFuncApi {

    @Override
    public String funcName() {
        return "ext_baowu_save_data";
    }

    @Override
    public void run(Context ctx, Map<String, Object> args, ExtFuncCallback extJsCallback) {
        XLog.i(funcName(), GsonUtils.toJson(args));
        Map<String,String> datas = new HashMap<>();
        // pending collects the checked entries, and nothing reaches preferences until every value
        // has passed.
        Map<String,String> pending = new HashMap<>();
        SharePrefUtils instance = SharePrefUtils.getInstance("sp_js_option_data");
        try{
            for(Map.Entry<String,Object> item : args.entrySet()){
                String key = item.getKey();
                Object value = item.getValue();
                // A null value also fails instanceof, so for example {a:"x", b:null} fails with
                // nothing written.
                if(value instanceof  String){
                    pending.put(key,(String)value);
                }else{
                    datas.put("msg","仅支持配置字符串");
                    extJsCallback.onFail(datas);
                    return;
                }
            }
            for(Map.Entry<String,String> entry : pending.entrySet()){
                instance.put(entry.getKey(),entry.getValue());
            }
            extJsCallback.onSuccess(datas);
        }catch (Exception e){
            XLog.printStackTrace(e);
            datas.put("msg","存在非法数据，清空缓存数据");
            extJsCallback.onFail(datas);
        }

    }
}
