/*
 * Wraps three POST calls to the app store service and turns each JSON reply into a Response that
 * is delivered through a Callback1. Every failure and success path ends with exactly one
 * callback.invoke, so callers can rely on hearing back once per request. getAppInfoByAppCode
 * parses an embedded AppInfo string and converts it with AccessAppHelper. filePreview checks a
 * numeric code and a url key. getOtpKey sends no body and returns only an extra key string. The
 * success flag is set to true only on each method's fully valid path, so callers must check it
 * before reading data.
 */
package com.renrirex.wework.app;

import android.text.TextUtils;

import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.entity.bean.AppInfo;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.http.HttpCallback;
import com.renrirex.xm.http.entity.RealResponse;
import com.renrirex.xm.http.entity.Response;
import com.renrirex.xm.http.utils.Plat4JUtils;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.http.MJsonRequest;
import com.renrirex.xm.utils.GsonUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AppstoreService {

    private static final String TAG = "AppstoreService";

    /**
     * These are user-facing error texts, also used as fallback messages when a reply carries none
     * of its own.
     */
    public static final String SERVER_ERROR = "服务异常，请联系客服";
    public static final String APP_SERVE_ERROR = "应用服务异常，请联系客服";
    public static final String PREVIEW_FILE_ERROR = "预览服务异常，请联系客服";
    public static final String KEY_URL = "url";
    private static final String EXTRA_KEY = "extraKey";

    /**
     * These are relative service paths passed to MJsonRequest.post. They are non-final statics, so
     * other code can reassign them.
     */
    public static String GET_APP_INFO_BY_APP_CODE = "/mobile-appstore" + "/service/" + "S_BE_TM_81";
    public static String FILE_PREVIEW = "/mobile-appstore" + "/service/" + "S_BE_TM_91";
    public static String OTP_TOKEN = "/mobile-appstore" + "/service/" + "S_BE_TM_94";

    /**
     * Posts the app code as the only body field. A network failure shows a toast and returns a
     * failed Response carrying APP_SERVE_ERROR.
     */
    public static void getAppInfoByAppCode(String appCode, final Callback1<Response<AccessApp>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", appCode);

        MJsonRequest.post(GET_APP_INFO_BY_APP_CODE,
                map,
                new HttpCallback.JSONCallback() {
                    @Override
                    public void onFailure(RealResponse response) {
                        ToastUtils.showShort(APP_SERVE_ERROR);
                        Response<AccessApp> response1 = new Response<>(false, APP_SERVE_ERROR);
                        callback.invoke(response1);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Response<AccessApp> response1 = new Response<AccessApp>();
                        // Plat4JUtils.isSuccess decides which branch runs. Only a successful reply
                        // is searched for the appInfo payload.
                        if (Plat4JUtils.isSuccess(response)) {
                            // appInfo arrives as a JSON string, not a nested object, so it is read
                            // with optString and then parsed separately by Gson. A missing key is
                            // read as "".
                            String appInfoJson = response.optString("appInfo", "");
                            AppInfo appInfo = GsonUtils.fromJson(appInfoJson, AppInfo.class);
                            // If parsing yields null, the caller gets APP_SERVE_ERROR with no
                            // data, and the raw string is logged for diagnosis.
                            if (appInfo != null) {
                                AccessApp accessApp = AccessAppHelper.getAppData(appInfo);
                                response1.setSuccess(true);
                                response1.setData(accessApp);
                            } else {
                                response1.setMessage(APP_SERVE_ERROR);
                                XLog.e(TAG, "json error:" + appInfoJson);
                            }
                        } else {
                            // On a service-level failure, the message comes from __sys__.msg. If
                            // either is absent, it falls back to APP_SERVE_ERROR, and the same
                            // text is shown as a toast.
                            JSONObject jSystem = response.optJSONObject("__sys__");
                            String msg = APP_SERVE_ERROR;
                            if (jSystem != null) {
                                msg = jSystem.optString("msg", APP_SERVE_ERROR);
                            }
                            response1.setMessage(msg);
                            ToastUtils.showShort(msg);
                        }
                        callback.invoke(response1);
                    }
                });
    }

    /**
     * Posts the caller's params object unchanged. Unlike getAppInfoByAppCode, a network failure
     * returns PREVIEW_FILE_ERROR without showing a toast.
     */
    public static void filePreview(final JSONObject params, final Callback1<Response<String>> callback) {
        MJsonRequest.post(FILE_PREVIEW,
                params,
                new HttpCallback.JSONCallback() {
                    @Override
                    public void onFailure(RealResponse response) {
                        Response<String> result = new Response<>(false, PREVIEW_FILE_ERROR);
                        callback.invoke(result);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Response<String> response1 = new Response<>();
                        int code = response.optInt("code");
                        String message = response.optString("message", PREVIEW_FILE_ERROR);
                        // Success needs code 1 and a url key. For example,
                        // {"code":1,"message":"busy"} gives a failure with message "busy". A reply
                        // with no code reads as 0 and also fails.
                        if (1 == code) {
                            if (response.has(KEY_URL)) {
                                response1.setSuccess(true);
                                response1.setData(response.optString(KEY_URL));
                            } else {
                                response1.setMessage(message);
                            }
                        } else {
                            response1.setMessage(message);
                        }
                        callback.invoke(response1);
                    }
                });
    }

    /**
     * A network failure returns a Response with no message set.
     */
    public static void getOtpKey(final Callback1<Response<String>> callback) {
        MJsonRequest.post(OTP_TOKEN,
                new HttpCallback.JSONCallback() {
                    @Override
                    public void onFailure(RealResponse response) {
                        Response<String> result = new Response<>();
                        callback.invoke(result);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Response<String> result = new Response<>();
                        if (Plat4JUtils.isSuccess(response)) {
                            String extraKey = response.optString(EXTRA_KEY);
                            // A successful reply whose extraKey is missing or empty is treated as
                            // a failure.
                            if (!TextUtils.isEmpty(extraKey)) {
                                result.setSuccess(true);
                                result.setData(extraKey);
                            }
                        }
                        callback.invoke(result);
                    }
                });
    }
}
