/*
 * Locks the calling screen to portrait or landscape according to the orientation argument. The
 * context is treated as an Activity. Any exception, including a failed cast, is logged and
 * returned through onFail with its message.
 */
package com.renrirex.wework.js.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.renrirex.xm.log.XLog;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 *  设置Activity的展示方式，竖屏或者横屏
 */
public class JsExtFunSetScreen implements IJsExtFuncApi {

    private final static String ORIENTATION = "orientation";
    private final static String PORTRAIT = "1"; // 竖屏
    private final static String LANDSCAPE = "2"; // 横屏

    @Override
    public String funcName() {
        return "ext_baowu_set_screen";
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void run(Context ctx, Map<String, Object> args, ExtFuncCallback extJsCallback) {
        Map<String,String> datas = new HashMap<>();
        // A missing key and a key mapped to null both fail here, before the try block.
        if(args.get(ORIENTATION) == null){
            datas.put("msg","请传入"+ORIENTATION);
            extJsCallback.onFail(datas);
            return;
        }
        try{
            // The cast throws ClassCastException when ctx is not an Activity, and the catch below
            // turns that into a failure.
            Activity activity = (Activity) ctx;
            String ori = (String) args.get(ORIENTATION);
            if(ori == null)return;
            // A switch on a String compares with equals, so only the exact strings 1 and 2 match;
            // for example, "3" or " 1" ends in the parameter-error failure.
            switch (ori){
                case PORTRAIT:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    datas.put("msg","锁定为竖屏");
                    break;
                case LANDSCAPE:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    datas.put("msg","锁定为横屏");
                    break;
                default:
                    datas.put("msg","参数错误");
                    extJsCallback.onFail(datas);
                    return;
            }
            // This is reached only after one of the two orientation cases, so msg tells the script
            // which lock was applied.
            extJsCallback.onSuccess(datas);
        }catch (Exception e){
            XLog.printStackTrace(e);
            // e.getMessage() may return null, in which case msg holds null.
            datas.put("msg",e.getMessage());
            extJsCallback.onFail(datas);
        }
    }
}
