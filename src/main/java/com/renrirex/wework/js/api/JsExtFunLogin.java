/*
 * Handles the JavaScript login call: it checks that name, password and activationType are present,
 * resets the current account to logged-out, then logs in through UserAPI. On login success it
 * either completes directly or first calls UserAPI.refresh, depending on
 * AccountManager.tokenExpTimeCheck(), and both paths end with loginSuccess and a reply holding the
 * access token. Every failure replies through onFail with the message under JS_API_ERR_MSG.
 */
package com.renrirex.wework.js.api;

import android.content.Context;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.user.entity.LoginRequest;
import com.renrirex.xm.utils.GsonUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：登录
 */

public class JsExtFunLogin implements IJsExtFuncApi {
    /**
     * 登录用户名
     */
    public static final String NAME = "name";
    /**
     * 登录用户密码
     */
    public static final String PASSWORD = "password";
    /**
     * 激活类型
     */
    public static final String ACTIVATION_TYPE = "activationType";
    /**
     * 登录后分配的token
     */
    public static final String TOKEN = "token";


    /**
     * Required keys, checked in this order; the first missing one is the one reported.
     */
    public String[] loginKey = new String[]{NAME, PASSWORD, ACTIVATION_TYPE};

    private boolean checkParams(Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        HashMap<String, String> resultMap = new HashMap<>();
        for (String key : loginKey) {
            // Only presence is checked: a key mapped to null or an empty string passes, and values
            // must be Strings for the casts in run.
            if (!map.containsKey(key)) {
                resultMap.put(JSConstants.JS_API_ERR_MSG, JSConstants.MESSAGE_PLEASE_ENTRY + key);
                extFuncCallback.onFail(resultMap);
                return false;
            }
        }
        return true;
    }


    @Override
    public void run(Context context, Map<String, Object> configs, final ExtFuncCallback completionCallback) {
        //检查参数
        if (!checkParams(configs, completionCallback)) {
            return;
        }
        //重置用户
        AppstoreENV.init();
        // Together with the call above, this replaces the user data with a fresh UserData and
        // clears both login flags; it runs only after validation, so a call with missing keys
        // leaves the existing session untouched.
        AccountManager.updateUserDataHolder(new UserData());
        AccountManager.setLoginStatus(false);
        UserAPI.setLoginStatus(false);

        //填充数据
        final HashMap<String, String> result = new HashMap<>();
        final String mName = (String) configs.get(NAME);
        final String mPassword = (String) configs.get(PASSWORD);
        final String activationType = (String) configs.get(ACTIVATION_TYPE);

        LoginRequest request = new LoginRequest(mName, mPassword);
        request.setActivationType(activationType);
        // The fail callback tests this flag before showing UserAPI.loginFailTip, so the tip
        // depends on it.
        request.setLoginAction(true);

        // result is shared by whichever callback fires, so each path writes either TOKEN or the
        // error message into the same map.
        UserAPI.login(request, new UserAPI.CasCallback() {
            @Override
            public void fail(int code, String msg) {
                result.put(JSConstants.JS_API_ERR_MSG, msg);
                completionCallback.onFail(result);
                XLog.i(JSConstants.FUN_LOGIN, GsonUtils.toJson(result));
                //终端操作提示信息
                if (request.isLoginAction()) {
                    //是手动登录操作
                    UserAPI.loginFailTip(context, code, msg);
                }
            }

            @Override
            public void success(UserData userData) {
                if (AccountManager.tokenExpTimeCheck()) {
                    UserAPI.loginSuccess(userData);
                    // The token is read only after loginSuccess(userData) has been called, so it
                    // is whatever AccountManager holds at that point.
                    result.put(TOKEN, AccountManager.getAccessToken());
                    completionCallback.onSuccess(result);
                } else {
                    //token过期时先刷新
                    UserAPI.refresh(userData, new UserAPI.CasCallback() {
                        @Override
                        public void fail(int code, String msg) {
                            // A refresh failure replies through onFail but, unlike the login
                            // failure, shows no tip.
                            result.put(JSConstants.JS_API_ERR_MSG, msg);
                            completionCallback.onFail(result);
                            XLog.i(JSConstants.FUN_LOGIN, GsonUtils.toJson(result));
                        }

                        @Override
                        public void success(UserData userData) {
                            UserAPI.loginSuccess(userData);
                            result.put(TOKEN, AccountManager.getAccessToken());
                            completionCallback.onSuccess(result);
                            XLog.i(JSConstants.FUN_LOGIN, "login success");
                        }
                    });
                }
            }
        });
    }

    @Override
    public String funcName() {
        return JSConstants.FUN_LOGIN;
    }
}
