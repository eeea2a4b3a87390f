/*
 * Builds JSON POST requests that carry device and app details, plus the session token and userId
 * when logged in, both as HTTP headers and inside the JSON body. Headers are fixed once in the
 * constructor, while body fields are merged in at post time. A request built before login and
 * posted after it therefore has body credentials but no token header. The static post overloads
 * create, post and dispatch a request in one call and return that call's Disposable.
 */
package com.renrirex.xm.user.http;

import com.renrirex.xm.http.HttpCallback;
import com.renrirex.xm.http.request.BaseJSONRequest;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONObject;

public class MJsonRequest extends BaseJSONRequest<MJsonRequest> {

    private static final String TOKEN = "token";
    private static final String USER_ID = "userId";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String OS = "os";
    private static final String OS_VERSION = "osVersion";
    private static final String MAKER = "maker";
    private static final String MODEL = "model";
    private static final String APP_VERSION = "appVersion";
    private static final String APP_ID = "appId";
    private static final String NETWORK = "network";


    public MJsonRequest(String url) {
        super(url);
        setCommonHeader();
    }

    private void setCommonHeader() {
        // Token and userId headers are added only when AccountManager reports a login; otherwise
        // only the device and app headers go out.
        if (AccountManager.getLoginStatus()) {
            this.headers(TOKEN, AccountManager.getAccessToken());
            this.headers(USER_ID, AccountManager.getUserId());
        }
        this.headers(DEVICE_ID, DeviceUtils.getDeviceId());
        this.headers(DEVICE_TYPE, DeviceUtils.getDeviceTypeDesc());
        this.headers(OS, DeviceUtils.getOS());
        this.headers(OS_VERSION, DeviceUtils.getSDKVersionName());
        this.headers(MAKER, DeviceUtils.getManufacturer());
        this.headers(MODEL, DeviceUtils.getModel());
        this.headers(APP_VERSION, AppUtils.getAppVersionName(AppUtils.getAppPackageName()));
        this.headers(NETWORK, NetworkUtils.getNetworkType().getNetworkTypeName());
    }

    /**
     * Writes into the caller's JSONObject itself and returns it, replacing any entries that have
     * the same keys. If a put throws, the exception is logged and whatever was written before it
     * is kept.
     */
    private JSONObject setCommonRequestData(JSONObject data) {
        try {
            if (AccountManager.getLoginStatus()) {
                data.put(TOKEN, AccountManager.getAccessToken());
                data.put(USER_ID, AccountManager.getUserId());
            }
            data.put(DEVICE_ID, DeviceUtils.getDeviceId());
            data.put(APP_ID, AppUtils.getAppPackageName());
            data.put(APP_VERSION, AppUtils.getAppVersionName(AppUtils.getAppPackageName()));
        } catch (Exception e) {
            XLog.printStackTrace(e);
        }
        return data;
    }

    @Override
    public MJsonRequest post() {
        // The no-argument post still sends a body: an empty object filled only with the common
        // fields.
        return post(new JSONObject());
    }

    public MJsonRequest post(Map<String, Object> data) {
        return post(new JSONObject(data));
    }

    @Override
    public MJsonRequest post(JSONObject data) {
        return super.post(setCommonRequestData(data));
    }

    public static Disposable post(String url, HttpCallback.JSONCallback callback) {
        return post(url, new JSONObject(), callback);
    }

    public static Disposable post(String url, Map<String, Object> data, HttpCallback.JSONCallback callback) {
        return post(url, new JSONObject(data), callback);
    }

    /**
     * All static overloads end here, so the callback receives the result of call, and the returned
     * Disposable belongs to that call alone.
     */
    public static Disposable post(final String url, JSONObject data, HttpCallback.JSONCallback callback) {
        return new MJsonRequest(url).post(data).call(callback);
    }
}
