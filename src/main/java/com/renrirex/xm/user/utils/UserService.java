/*
 * Calls the authentication service for login, token refresh, token check and user detail, each as
 * a JSON POST through MJsonRequest, which adds the common header and body fields. Every call is
 * asynchronous and reports only through its callback. login and refresh turn a response code of 1
 * into a UserData, while checkToken reduces the response to a boolean and userDetail to a JSON
 * object or null. The endpoint URLs are fixed once in the static block from
 * UserENV.SERVICE_CONTEXT.
 */
package com.renrirex.xm.user.utils;

import com.renrirex.xm.http.HttpCallback;
import com.renrirex.xm.http.entity.RealResponse;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.user.UserENV;
import com.renrirex.xm.user.entity.LoginRequest;
import com.renrirex.xm.user.http.MJsonRequest;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UserService {
    private static final String TAG = "UserService";
    public final static String SERVICE = "/service/";
    public static String USER_LOGIN;
    public static String REFRESH_TOKEN;
    public static String CHECK_TOKEN;
    public static String USER_DETAIL;

    public static final String KEY_USER_DETAIL = "userDetailInfo";

    /**
     * checkToken counts this code as a valid token, alongside the success code 1.
     */
    public static final int TOKEN_VALID = 50003;

    /**
     * 服务返回异常
     */
    public static final int SERVER_ERROR = -100;
    public static final String USER_SERVER_ERROR = "认证服务异常，请联系客服";

    static {
        // Each URL is the service context, then "/service/", then an endpoint code, and each is
        // assigned once at class load.
        String service = UserENV.SERVICE_CONTEXT + SERVICE;
        USER_LOGIN = service + "S_BE_TM_92";
        REFRESH_TOKEN = service + "S_BE_TM_93";
        CHECK_TOKEN = service + "S_BE_TM_95";
        USER_DETAIL = service + "S_BE_TM_13";
    }

    /**
     * When the code is not 1, the callback's fail receives the server's code and message. On a
     * transport failure it receives SERVER_ERROR with the fixed message, and a response with no
     * code is also reported as SERVER_ERROR.
     */
    public static void login(final LoginRequest request, final UserAPI.CasCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", UserAPI.transformAccount(request.getUserId()));
        param.put("password", request.getPassword());
        param.put("deviceId", DeviceUtils.getDeviceId());
        param.put("deviceType", DeviceUtils.getDeviceTypeDesc());
        param.put("os", DeviceUtils.getOS());
        param.put("osVersion", DeviceUtils.getSDKVersionName());
        param.put("maker", DeviceUtils.getManufacturer());
        param.put("model", DeviceUtils.getModel());
        param.put("loginType", request.getLoginType());
        param.put("activationType", request.getActivationType());
        // MJsonRequest.post adds its common fields to this map's JSON, so deviceId is written
        // again with the same value, and while a session is active its userId replaces the one set
        // here.
        param.put("isEncrypt", request.isEncrypt());
        MJsonRequest.post(USER_LOGIN, param, new HttpCallback.JSONCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code", SERVER_ERROR);
                if (1 == code) {
                    UserData userData = new UserData();
                    userData.setUserId(response.optString("userId"));
                    // The password comes from the request because this response is not read for
                    // one. Response fields that are missing become "" or 0 through optString and
                    // optInt.
                    userData.setPassword(request.getPassword());
                    userData.setUserName(response.optString("userName"));
                    userData.setAccessToken(response.optString("token"));
                    userData.setExpTime(response.optInt("expTime"));
                    callback.success(userData);
                } else {
                    String message = response.optString("message", USER_SERVER_ERROR);
                    callback.fail(code, message);
                }
            }

            @Override
            public void onFailure(RealResponse response) {
                callback.fail(SERVER_ERROR, USER_SERVER_ERROR);
                XLog.i(TAG, "login service fail: " + response.errorMsg);
            }
        });
    }

    /**
     * Updates the caller's UserData in place with the new token and expiry and passes that same
     * object to success; on any failure the object is left unchanged.
     */
    public static void refresh(final UserData userData, final UserAPI.CasCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", userData.getAccessToken());
        MJsonRequest.post(REFRESH_TOKEN, param, new HttpCallback.JSONCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code", SERVER_ERROR);
                if (1 == code) {
                    userData.setAccessToken(response.optString("token"));
                    userData.setExpTime(response.optInt("expTime"));
                    callback.success(userData);
                } else {
                    String message = response.optString("message", USER_SERVER_ERROR);
                    callback.fail(code, message);
                }
            }

            @Override
            public void onFailure(RealResponse response) {
                callback.fail(SERVER_ERROR, USER_SERVER_ERROR);
                XLog.i(TAG, "refresh service fail: " + response.errorMsg);
            }
        });
    }

    public static void checkToken(Callback1<Boolean> callback) {
        MJsonRequest.post(CHECK_TOKEN, new HttpCallback.JSONCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without a code is reported as invalid and also shows the server-error
                // toast; a code that is present but unknown only returns false.
                if (!response.has("code")) {
                    callback.invoke(false);
                    ToastUtils.showShort(USER_SERVER_ERROR);
                    return;
                }
                int code = response.optInt("code");
                // For example, code 50003 or 1 gives true, and code 0 or any other value gives
                // false.
                if (TOKEN_VALID == code || 1 == code) {
                    callback.invoke(true);
                } else {
                    callback.invoke(false);
                }
            }

            @Override
            public void onFailure(RealResponse response) {
                callback.invoke(false);
                ToastUtils.showShort(USER_SERVER_ERROR);
            }
        });
    }

    public static void userDetail(Callback1<JSONObject> callback) {
        MJsonRequest.post(USER_DETAIL, new HttpCallback.JSONCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing code reads as 0 here and falls into the null branch. The detail itself
                // can also be null when the key holds a value that is not an object.
                int code = response.optInt("code");
                if (1 == code) {
                    if (response.has(KEY_USER_DETAIL)) {
                        JSONObject userDetail = response.optJSONObject(KEY_USER_DETAIL);
                        callback.invoke(userDetail);
                    } else {
                        callback.invoke(null);
                    }
                } else {
                    callback.invoke(null);
                }
            }

            @Override
            public void onFailure(RealResponse response) {
                XLog.i(TAG, "get user detail fail");
                callback.invoke(null);
            }
        });
    }
}
