/*
 * Handles the JavaScript open-app call: it logs the raw arguments, validates them, and then opens
 * the app through AccessAppHelper, except that the OTP app code opens a native fragment instead.
 * Validation needs all six app fields, an appType of "1" or "2", and a non-empty address accepted
 * by URLUtils.isURLValid; the first failed rule replies through onFail and stops. screen and
 * cacheMode are optional and only adjust the AccessApp built from the other fields.
 */
package com.renrirex.wework.js.api;

import android.content.Context;
import android.text.TextUtils;

import com.renrirex.feature.common.helper.CommonPage;
import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.ui.otp.MobileOtpFragment;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.GsonUtils;
import com.renrirex.xm.utils.URLUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：打开应用
 */

public class JsExtFunOpenApp implements IJsExtFuncApi {
    /**
     * appCode
     */
    public static final String APP_CODE = "appCode";
    /**
     * appaddress
     */
    public static final String APP_ADDRESS = "appAddress";

    /**
     * appName
     */
    public static final String APP_NAME = "appName";
    /**
     * appIcon
     */
    public static final String APP_ICON = "appIcon";
    /**
     * appType
     */
    public static final String APP_TYPE = "appType";
    /**
     * version
     */
    public static final String APP_VERSION = "versionNo";
    /**
     * 强制横屏或者竖屏
     */
    public static final String APP_SCREEN = "screen";
    /**
     * 是否使用缓存，1代表使用
     */
    public static final String CACHE_MODE = "cacheMode";

    /**
     * Required keys, checked in this order; a call missing both appIcon and appType reports only
     * appIcon.
     */
    public String[] appInfoKey = new String[]{APP_CODE, APP_NAME, APP_ICON, APP_TYPE, APP_ADDRESS, APP_VERSION};

    private boolean checkParams(final Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        HashMap<String, String> data = new HashMap<>();
        for (String key : appInfoKey) {
            if (!map.containsKey(key)) {
                data.put(JSConstants.JS_API_ERR_MSG, JSConstants.MESSAGE_PLEASE_ENTRY + key);
                extFuncCallback.onFail(data);
                return false;
            }
        }
        String appType = (String) map.get(APP_TYPE);
        // Exact match only: "01", " 1" or a null appType all fail, with the message "appType"
        // followed by MESSAGE_INVALID.
        if (!"1".equals(appType) && !"2".equals(appType)) {
            data.put(JSConstants.JS_API_ERR_MSG, APP_TYPE + JSConstants.MESSAGE_INVALID);
            extFuncCallback.onFail(data);
            return false;
        }
        String appAddress = (String) map.get(APP_ADDRESS);
        if (TextUtils.isEmpty(appAddress) || !URLUtils.isURLValid(appAddress)) {
            data.put(JSConstants.JS_API_ERR_MSG, APP_ADDRESS + JSConstants.MESSAGE_INVALID);
            extFuncCallback.onFail(data);
            return false;
        }
        return true;
    }


    @Override
    public void run(Context context, Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        // Logged before validation, so rejected calls appear in the log too.
        XLog.i(JSConstants.FUN_OPEN_APP, GsonUtils.toJson(map));
        if (!checkParams(map, extFuncCallback)) {
            return;
        }
        //兼容原生
        AccessApp app = new AccessApp();
        app.setAppCode((String) map.get(APP_CODE));
        //判断是否原生
        if (skipNative(context, app.getAppCode())) {
            extFuncCallback.onSuccess(new HashMap<>());
            return;
        }

        app.setAppName((String) map.get(APP_NAME));
        app.setAppIcon((String) map.get(APP_ICON));
        app.setAppUrl((String) map.get(APP_ADDRESS));
        app.setAppType((String) map.get(APP_TYPE));
        app.setVersionName((String) map.get(APP_VERSION));//app的版本号
        // Optional: an absent or empty screen leaves the orientation unset here.
        String screen = (String) map.get(APP_SCREEN);
        if (!TextUtils.isEmpty(screen)) {
           app.setOrientation(screen);
        }
        // Only "1", in any letter case, enables local cache; a missing key, null or any other
        // value leaves it unchanged.
        if(map.containsKey(CACHE_MODE) && "1".equalsIgnoreCase((String) map.get(CACHE_MODE))){
            //需要使用缓存
            app.setEnableLocalCache(true);
        }
        AccessAppHelper.openApp(context, app);
        // Success is reported once openApp returns; its outcome is not checked.
        extFuncCallback.onSuccess(new HashMap<>());
    }

    /**
     * 判断并且跳转到原生页面
     *
     * @return 是否已跳转到原生页面
     */
    private boolean skipNative(Context context, String appCode) {
        // Returns true after opening the native page, so run replies and skips the web path.
        if (JSConstants.APP_CODE_MOBILE_OTP.equals(appCode)) {
            //如果是令牌应用，则跳转到原生页面
            CommonPage commonPage = new CommonPage(MobileOtpFragment.class);
            commonPage.setTitle(JSConstants.APP_NAME_MOBILE_OTP);
            FeatureHelper.openCommonFragment(context, commonPage);
            return true;
        }
        return false;
    }


    @Override
    public String funcName() {
        return JSConstants.FUN_OPEN_APP;
    }
}
