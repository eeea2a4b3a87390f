/*
 * JS bridge method "getLocation": validates the requested coordinate system, asks for
 * fine-location permission, checks that location is enabled, then registers for a fix with a 30 s
 * timeout. Fix and timeout share an AtomicBoolean so a fix arriving after the timeout is dropped.
 * A fix is converted from WGS84 to GCJ02 or BD09 when asked, truncated to six decimals and
 * reported as strings with the type name.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.location.Location;

import com.renrirex.feature.common.location.Coordinate;
import com.renrirex.feature.common.location.CoordinateTransform;
import com.renrirex.feature.common.location.CoordinateType;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.LocationUtils;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;
import com.renrirex.xm.utils.ThreadUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FunGetLocation extends BSMJSPlugin {

    private static final String TAG = "FunGetLocation";
    private static final String TYPE = "type";

    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";

    @Override
    public String methodName() {
        return "getLocation";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        // A missing type defaults to "wgs84", and upper-casing means lower-case input is parsed
        // the same as upper-case; a null from parse fails the call before any permission request.
        String type = arg.optString(TYPE, "wgs84").toUpperCase();
        CoordinateType coordType = CoordinateType.parse(type);
        if (coordType == null) {
            loadFail("请传入合法坐标系");
            return;
        }

        PermissionUtils.permission(PermissionDefine.ACCESS_FINE_LOCATION, permissionLauncher, b -> {
            if (!b) {
                loadFail("缺少位置信息权限");
                return;
            }
            if (!LocationUtils.isLocationEnabled()) {
                loadFail("定位不可用");
                // When location is off, the call fails at once and the GPS settings screen is
                // opened; the page has to call again after the user turns it on.
                LocationUtils.openGpsSettings();
                return;
            }

            AtomicBoolean isCallback = new AtomicBoolean(false);

            // Marks the request answered before failing, so dispatchLocation drops a fix that
            // arrives afterwards.
            Runnable timeoutTask = () -> {
                isCallback.set(true);
                LocationUtils.unregister();
                XLog.i(TAG, "locate timeout");
                loadFail("获取定位超时");
            };
            ThreadUtils.runOnUiThreadDelayed(timeoutTask, 30000);

            boolean register = LocationUtils.register(0,
                    0, loc -> dispatchLocation(isCallback, timeoutTask, coordType, loc));
            // On failed registration the pending timeout is removed so it cannot report a second
            // failure.
            if (!register) {
                ThreadUtils.removeOnUiThread(timeoutTask);
                XLog.i(TAG, "register location service fail");
                loadFail("定位失败");
            }
        });
    }

    private void dispatchLocation(AtomicBoolean isCallback, Runnable timeoutTask, CoordinateType coordType, Location loc) {
        if (isCallback.get()) {
            return;
        }
        // Cancelling the timeout first keeps it from also firing after a result has been sent.
        ThreadUtils.removeOnUiThread(timeoutTask);
        LocationUtils.unregister();

        try {
            HashMap<String, Object> result = new HashMap<>();
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();

            Coordinate coord = new Coordinate(lon, lat);
            if (coordType != CoordinateType.WGS84) {
                // The GCJ02 values also feed BD09, which is computed from GCJ02; the array
                // elements are passed in the order Coordinate(lon, lat) takes.
                double[] latlon = CoordinateTransform.transformWGS84ToGCJ02(lon, lat);
                switch (coordType) {
                    case GCJ02:
                        coord = new Coordinate(latlon[0], latlon[1]);
                        break;
                    case BD09:
                        coord = CoordinateTransform.convertGCJ02ToBD09(latlon[0], latlon[1]);
                        break;
                    default:
                        break;
                }
            }

            // RoundingMode.DOWN truncates toward zero: 39.9087429 becomes 39.908742 and
            // -116.4071239 becomes -116.407123.
            BigDecimal latBig = BigDecimal.valueOf(coord.getLatitude()).setScale(6, RoundingMode.DOWN);
            BigDecimal lonBig = BigDecimal.valueOf(coord.getLongitude()).setScale(6, RoundingMode.DOWN);

            result.put(LATITUDE, latBig.toString());
            result.put(LONGITUDE, lonBig.toString());
            result.put(TYPE, coordType.toString());
            loadSuccess(result);
        } catch (Exception e) {
            XLog.e(TAG, "locate", e);
            loadFail("定位失败");
        }
    }
}
