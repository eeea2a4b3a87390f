/*
 * Answers the device-info JavaScript call with the device type name and device ID from
 * DeviceUtils; the map is passed to onSuccess and then logged as JSON.
 */
package com.renrirex.wework.js.api;

import android.content.Context;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.GsonUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：获取设备信息
 */

public class JsExtFunDeviceInfo implements IJsExtFuncApi {

    /**
     * Keys of the reply map; note the capital ID in deviceID, which callers must match exactly.
     */
    private static final String DEVICE_TYPE = "deviceType";
    private static final String DEVICE_ID = "deviceID";

    /**
     * No input is read and onFail is never called.
     */
    @Override
    public void run(Context context, Map<String, Object> map, ExtFuncCallback extFuncCallback) {
        Map<String, String> data = new HashMap<>();
        data.put(DEVICE_TYPE, DeviceUtils.getDeviceTypeName());
        data.put(DEVICE_ID, DeviceUtils.getDeviceId());
        extFuncCallback.onSuccess(data);
        XLog.i(JSConstants.FUN_GET_APP, GsonUtils.toJson(data));
    }

    @Override
    public String funcName() {
        return JSConstants.FUN_DEVICE_INFO;
    }
}
