/*
 * Answers a script's request for the signed-in user with user id, name and access token, logging
 * in or refreshing the session when needed. run picks the path: with a token in memory or in the
 * cache it calls refresh, otherwise login. refresh returns the current data when tokenExpTimeCheck
 * passes; otherwise it asks UserAPI to refresh. Each success path ends in onSuccess, which answers
 * the script and logs a copy without the token.
 */
package com.renrirex.wework.js.api;

import android.content.Context;
import android.text.TextUtils;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.wework.app.ui.globaldialog.GlobalDialogActivity;
import com.renrirex.wework.app.utils.dialog.ReLoginDialog;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.utils.GsonUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Js获取用户认证信息
 */
public class JsExtFunUser implements IJsExtFuncApi {

    private static final String TAG = "JsExtFunUser";

    private static final String USER_TOKEN_ID = "userTokenId";
    private static final String USER_ID = "userID";
    private static final String USER_NAME = "userName";

    /**
     * 登录成功
     */
    private void onSuccess(ExtFuncCallback jsCallback, UserData data) {
        // LinkedHashMap keeps the order id, name, token in both the reply and the logged copy.
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put(USER_ID, data.getUserId());
        maps.put(USER_NAME, data.getUserName());
        maps.put(USER_TOKEN_ID, data.getAccessToken());
        jsCallback.onSuccess(maps);
        // 日志中不输出token
        Map<String, String> logMaps = new LinkedHashMap<>(maps);
        logMaps.remove(USER_TOKEN_ID);
        XLog.i("ext_baowu_user", GsonUtils.toJson(logMaps));
    }

    /**
     * 刷新
     */
    private void refresh(ExtFuncCallback completionCallback) {
        // 如果token有效则返回，否则容错的重新登录一遍
        if (AccountManager.tokenExpTimeCheck()) {
            onSuccess(completionCallback, AccountManager.getUserData());
        } else {
            UserAPI.refresh(AccountManager.getUserData(), new UserAPI.CasCallback() {
                @Override
                public void success(UserData data) {
                    UserAPI.loginSuccess(data);
                    onSuccess(completionCallback, data);
                }

                @Override
                public void fail(int code, String response) {
                    // Code -100 returns the response text as the failure. Any other refresh
                    // failure falls back to a full login, which then gives the script its answer.
                    if (code != -100) {
                        login(completionCallback);
                    } else {
                        Map<String, String> data = new HashMap<>();
                        data.put("msg", response);
                        completionCallback.onFail(data);
                    }
                }
            });
        }
    }

    /**
     * 登录
     */
    private void login(ExtFuncCallback completionCallback) {
        // A single map is shared by both failure paths below, and each path only puts msg into it.
        final Map<String, String> data = new HashMap<>();
        UserAPI.login(UserAPI.getLoginRequest(), new UserAPI.CasCallback() {
            @Override
            public void success(UserData userData) {
                // After a login succeeds, the token check runs again. If it fails, the new data is
                // refreshed at once, and a refresh failure there is reported with the response
                // text rather than calling login again.
                if (AccountManager.tokenExpTimeCheck()) {
                    UserAPI.loginSuccess(userData);
                    onSuccess(completionCallback, userData);
                } else {
                    UserAPI.refresh(userData, new UserAPI.CasCallback() {
                        @Override
                        public void success(UserData userData) {
                            UserAPI.loginSuccess(userData);
                            onSuccess(completionCallback, userData);
                        }

                        @Override
                        public void fail(int code, String response) {
                            data.put("msg", response);
                            completionCallback.onFail(data);
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String response) {
                data.put("msg", response);
                // Code 50002 marks the account as waiting to re-login and opens the re-login
                // dialog. The msg set just above is then replaced, so the script is told to wait.
                if (code == 50002) {
                    // 触发重新登录的弹窗
                    AccountManager.setWaitRelogin(true);
                    GlobalDialogActivity.start(ReLoginDialog.class);
                    data.put("msg", "请等待用户重新登录");
                }
                completionCallback.onFail(data);
            }
        });
    }


    @Override
    public void run(Context ctx, Map<String, Object> args, ExtFuncCallback extJsCallback) {
        AppstoreENV.init();
        // The log records only whether a token exists, not its value.
        XLog.i(TAG, "hasToken=" + !TextUtils.isEmpty(AccountManager.getAccessToken()));
        // A token already in memory goes straight to refresh. Otherwise the cached user data is
        // loaded and the token checked again, so a saved session is refreshed rather than replaced
        // by a new login.
        if (!TextUtils.isEmpty(AccountManager.getAccessToken())) {// 如果已经登录，
            XLog.i(TAG, "refresh");
            refresh(extJsCallback);
        } else {
            AccountManager.loadUserDataFromCache();
            XLog.i(TAG, "hasToken=" + !TextUtils.isEmpty(AccountManager.getAccessToken()));
            if (!TextUtils.isEmpty(AccountManager.getAccessToken())) {
                XLog.i(TAG, "refresh");
                refresh(extJsCallback);
            } else {
                XLog.i(TAG, "login");
                login(extJsCallback);
            }
        }
    }

    @Override
    public String funcName() {
        return "ext_baowu_user";
    }
}
