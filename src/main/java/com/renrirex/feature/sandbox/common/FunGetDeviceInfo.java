/*
 * JS bridge method "getDeviceInfo": collects device id, IP address, OS version name, platform,
 * model, manufacturer and device type into one map and reports it in a single success result.
 * Platform is "amazon-fireos" when the manufacturer is exactly "Amazon", otherwise "Android".
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.os.Build;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FunGetDeviceInfo extends BSMJSPlugin {
    private static final String AMAZON_DEVICE = "Amazon";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String ANDROID_PLATFORM = "Android";

    @Override
    public String methodName() {
        return "getDeviceInfo";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        // LinkedHashMap keeps the entries in the order they are put below.
        Map<String, Object> result = new LinkedHashMap<>();
        //向WebView提供设备ID
        result.put("deviceId", DeviceUtils.getDeviceId());
        result.put("IP", NetworkUtils.getIPAddress(true));
        result.put("version", DeviceUtils.getSDKVersionName());
        result.put("platform", getPlatform());
        //向WebView提供型号
        result.put("model", DeviceUtils.getModel());
        //向WebView提供生产商
        result.put("manufacturer", DeviceUtils.getManufacturer());
        result.put("deviceType", DeviceUtils.getDeviceTypeName());
        loadSuccess(result);
    }

    private boolean isAmazonDevice() {
        // Exact, case-sensitive match: a manufacturer string of "amazon" falls through to the
        // Android platform.
        return Build.MANUFACTURER.equals(AMAZON_DEVICE);
    }

    public String getPlatform() {
        String platform;

        if (isAmazonDevice()) {
            platform = AMAZON_PLATFORM;
        } else {
            platform = ANDROID_PLATFORM;
        }
        return platform;
    }
}
