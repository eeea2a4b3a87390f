/*
 * Returns the current user's id, name and access token to the page. When AccountManager reports no
 * login, it first refreshes the session from the stored user data. If the refresh fails with any
 * code but -100, it falls back to a full login. On that path the data is sent only after a
 * successful refresh or login.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取当前登录用户信息
 */
public class FunGetUserInfo extends BSMJSPlugin {

    private static final String TAG = "FunGetUserInfo";
    private static final String USER_ID = "userID";
    private static final String USER_NAME = "userName";
    private static final String USER_TOKEN_ID = "userTokenID";

    @Override
    public String methodName() {
        return AccessMethods.FUN_GET_USER_INFO;
    }

    @Override
    public void execute(Context context, JSONObject jsonObject) {
        //1、校验是否登录
        if (!AccountManager.getLoginStatus()) {
            UserData data = AccountManager.getUserData();
            UserAPI.refresh(data, new UserAPI.CasCallback() {
                @Override
                public void success(UserData data) {
                    // loginSuccess runs before invokeCallback; callback reads the user from
                    // AccountManager, not from the data passed here.
                    UserAPI.loginSuccess(data);
                    invokeCallback(FunGetUserInfo.this);
                    XLog.i(TAG, "refresh success");
                }

                @Override
                public void fail(int errorCode, String msg) {
                    //如果出错不是code=-100，则尝试重新登陆
                    if (errorCode != -100) {
                        UserAPI.login(UserAPI.getLoginRequest(),
                                new UserAPI.CasCallback() {
                                    @Override
                                    public void success(UserData data) {
                                        XLog.i(TAG, "login success");
                                        UserAPI.loginSuccess(data);
                                        invokeCallback(FunGetUserInfo.this);
                                    }

                                    @Override
                                    public void fail(int errorCode, String msg) {
                                        XLog.i(TAG, "login fail");
                                        loadFail(msg);
                                    }
                                });
                    } else {
                        loadFail(msg);
                    }
                    // Logged for every refresh failure, after one of the two branches above has
                    // been taken.
                    XLog.i(TAG, "refresh fail");
                }
            });
        } else {
            callback();
        }
    }

    /**
     * Static entry that runs callback on the given instance; the anonymous callbacks pass
     * FunGetUserInfo.this.
     */
    public static void invokeCallback(FunGetUserInfo self) {
        self.callback();
    }

    private void callback() {
        UserData data = AccountManager.getUserData();
        // LinkedHashMap keeps the keys in insertion order: userID, userName, userTokenID.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(USER_ID, data.getUserId());
        params.put(USER_NAME, data.getUserName());
        params.put(USER_TOKEN_ID, data.getAccessToken());
        loadSuccess(params);
    }

}
