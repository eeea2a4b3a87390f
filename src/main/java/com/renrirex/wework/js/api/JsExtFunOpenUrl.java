/*
 * Opens a URL that a script passes in, either inside the app or through the system, depending on
 * the type argument. run first lets checkParams validate the arguments. checkParams reports its
 * own failure, so run acts only when it returns true. Each branch then answers through onSuccess
 * or onFail with a map that may carry a msg entry.
 */
package com.renrirex.wework.js.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.base.ENV;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.GsonUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 *  打开指定的URL地址
 */
public class JsExtFunOpenUrl implements IJsExtFuncApi{

    /**
     * These are the argument keys read from the script's map, and checkParams requires both to be
     * present.
     */
    public final static String TYPE = "type";
    public final static String URL = "url";

    private final static String TAG = "JsExtFunOpenUrl";

    /**
     * These are the accepted type values, compared as strings: 1 opens the URL as an in-app entry
     * and 2 hands it to the system.
     */
    private final static String INNER_WEB_VIEW = "1";
    private final static String OUTER_WEB_VIEW = "2";

    public String[] keyList = new String[]{
            TYPE,
            URL
    };

    @Override
    public String funcName() {
        return "ext_baowu_open_url";
    }

    /**
     * 按type在内部WebView或外部浏览器中打开url
     */
    @Override
    public void run(Context ctx, Map<String, Object> args, ExtFuncCallback extJsCallback) {
        XLog.i(funcName(), GsonUtils.toJson(args));
        if(checkParams(args,extJsCallback)){
            Map<String,String> datas = new HashMap<>();
            final String type = (String) args.get(TYPE);
            // checkParams only proves the key exists, so a type key mapped to null still reaches
            // here and is rejected as an unsupported type.
            if(type == null){
                datas.put("msg","不支持的类型");
                extJsCallback.onFail(datas);
                return;
            }
            String url = (String) args.get(URL);
            if(type.equals(INNER_WEB_VIEW)){
                // Wraps the URL as an app entry under the current app id so AccessAppHelper can
                // open it. Success is reported as soon as openApp returns.
                AccessApp item = new AccessApp();
                item.setAppCode(ENV.getAppId());
                item.setAppType("2");
                item.setAppUrl(url);
                item.setLoadAnimType(1);
                AccessAppHelper.openApp(ctx,item);
                extJsCallback.onSuccess(datas);
            }else if(type.equals(OUTER_WEB_VIEW)){
                try{
                    // An implicit VIEW intent lets the system choose a handler. If none can be
                    // started, startActivity throws, and the catch reports the url as invalid.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    ctx.startActivity(intent);
                    extJsCallback.onSuccess(datas);
                }catch (Exception e){
                    XLog.e(TAG,"打开浏览器失败",e);
                    datas.put("msg","url不合法");
                    extJsCallback.onFail(datas);
                }
            }else {
                datas.put("msg","不支持的类型");
                extJsCallback.onFail(datas);
            }
        }
    }

    /**
     * 检验参数是否合法
     */
    private boolean checkParams(Map<String, Object> params, ExtFuncCallback jsCallback) {
        Map<String, String> datas = new HashMap<>();
        // 是否存在必须的key
        for (String obj : keyList) {
            // Stops at the first missing key, so only one name is reported; for example, args
            // without type get the message naming type.
            if (!params.containsKey(obj)) {
                datas.put("msg", "请传入" + obj);
                jsCallback.onFail(datas);
                return false;
            }
        }
        String url = (String) params.get(URL);
        // TextUtils.isEmpty rejects both a null value and an empty string.
        if(TextUtils.isEmpty(url)){
            datas.put("msg","url不允许为空");
            jsCallback.onFail(datas);
            return false;
        }

        return true;
    }

}
