/*
 * Changes the app's server address when the script passes a URL that URLUtils accepts, and echoes
 * the new address in the success message. A missing serverAddress key or a rejected URL fails
 * without changing the address.
 */
package com.renrirex.wework.js.api;

import android.content.Context;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.GsonUtils;
import com.renrirex.xm.utils.URLUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置js的服务器地址
 */
public class JsExtFunSetServer implements IJsExtFuncApi {

    private final static String SERVER_ADDRESS = "serverAddress";

    @Override
    public String funcName() {
        return "ext_baowu_set_server";
    }

    @Override
    public void run(Context ctx, Map<String, Object> args, ExtFuncCallback extJsCallback) {
        XLog.i(funcName(), GsonUtils.toJson(args));
        Map<String,String> datas = new HashMap<>();
        // This is a presence check only, so a null value goes on to the URL check.
        if(args.containsKey(SERVER_ADDRESS)){
            String serviceAddress = (String) args.get(SERVER_ADDRESS);
            if(URLUtils.isURLValid(serviceAddress)){
                // The message is built before the address is stored, and success is reported only
                // after setServeAddress returns.
                datas.put("msg","设置服务器为"+serviceAddress);
                AppstoreENV.setServeAddress(serviceAddress);
                extJsCallback.onSuccess(datas);
            }else{
                datas.put("msg","不合法的URL地址");
                extJsCallback.onFail(datas);
            }
        }else{
            datas.put("msg","请传入"+SERVER_ADDRESS);
            extJsCallback.onFail(datas);
        }

    }
}
