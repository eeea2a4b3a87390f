/*
 * Collects device facts for the SDK: brand, manufacturer, model, screen size, OS and SDK versions,
 * system properties, HarmonyOS detection, a phone-or-tablet classification and a persistent device
 * ID. The ID is cached in a static field and kept in two stores, default SharedPreferences and a
 * file at DEVICE_ID_FILE_PATH. Each store is refilled from the other or from a freshly derived
 * value, so the ID survives clearing one of them. The device type comes from a static override set
 * through setDeviceType, otherwise from the screen checks in isTablet. Values that need a Context
 * take it from Utils.getApp().
 */
package com.renrirex.xm.utils;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.renrirex.sdk.R;
import com.renrirex.xm.log.XLog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unnamed.DeviceInfo;

/**
 * @ClassName DeviceUtils
 * @Description(设备工具类)
 */
public class DeviceUtils {
    private static final String UNKNOWN = "unknown";

    private static final String DEVICE_ID_FILE_DIR ="com.renrirex.iplat4m";

    private static final String DEVICE_ID_FILE_NAME = "renrirex.txt";

    public static final String DEVICE_ID_FILE_PATH = DEVICE_ID_FILE_DIR + File.separator + DEVICE_ID_FILE_NAME;

    public static final String DEVICE_ID_KEY = "device_id_key";

    /**
     * In-memory copy of the device ID; once it is non-empty, getDeviceId returns it without
     * touching storage.
     */
    private static String DEVICE_ID;

    /**
     * Override set by setDeviceType; while it is null, getDeviceType reruns the tablet check on
     * every call.
     */
    private static DeviceType DEVICE_TYPE;

    /**
     * Each constant pairs a code (the name field, "3" or "4") with a readable description;
     * getDeviceTypeName returns the code.
     */
    public enum DeviceType {
        ANDROID("3", "Android"),
        ANDROID_PAD("4", "AndroidPad");

        private final String name;
        private final String desc;

        DeviceType(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }

        /**
         * Overloads rather than overrides Object.equals, so it compares a string with the code,
         * e.g. ANDROID.equals("3") is true.
         */
        public boolean equals(String name) {
            return this.name.equals(name);
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand(){
        // Any Throwable while reading Build.BRAND yields "unknown"; a present brand is
        // lower-cased, e.g. "Samsung" becomes "samsung".
        try {
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                return UNKNOWN;
            } else {
                return brand.toLowerCase();
            }
        } catch (Throwable e) {
        }
        return UNKNOWN;
    }

    /**
     * 获取设备的 Device ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Lookup order is cache, then SharedPreferences, then file, then a new value from getUUID;
        // each path writes the ID back to the store that did not supply it.
        if (!TextUtils.isEmpty(DEVICE_ID)) return DEVICE_ID;

        final Context context = Utils.getApp();
        DEVICE_ID = loadDeviceIdFromSP(context);
        if (TextUtils.isEmpty(DEVICE_ID)) {
            // SP was empty: a hit in the file only repopulates SP, while a miss creates a new ID
            // that goes to both the file and SP.
            DEVICE_ID = loadDeviceIdFromFile();
            if (TextUtils.isEmpty(DEVICE_ID)) {
                DEVICE_ID = getUUID(context);
                saveDeviceIdToFile(DEVICE_ID);
            }
            saveDeviceIdToSP(context, DEVICE_ID);
        }else{
            // SP already had the ID, so the file is rewritten to keep the two stores in step.
            saveDeviceIdToFile(DEVICE_ID);
        }
        return DEVICE_ID;
    }

    /**
     * 获取设备的宽X高
     */
    public static int[] getDeviceSize() {
        Context context = Utils.getApp();
        int[] size = new int[2];
        try {
            WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            Display display = wm.getDefaultDisplay();
            // The real size follows the current rotation, so the rotation is needed to map it back
            // to the natural orientation.
            int rotation = display.getRotation();
            final Point point = new Point();
            display.getRealSize(point);
            final int realWidth = point.x, realHeight = point.y;
            // Example: a phone held sideways with rotation ROTATION_90 reporting 2400x1080 yields
            // [1080, 2400].
            size[0] = getNaturalWidth(rotation, realWidth, realHeight);
            size[1] = getNaturalHeight(rotation, realWidth, realHeight);
        } catch (Exception e) {
            // The fallback uses DisplayMetrics as reported, without rotation correction; if
            // resources are null the array stays [0, 0].
            if (context.getResources() != null) {
                final DisplayMetrics dm = context.getResources().getDisplayMetrics();
                size[0] = dm.widthPixels;
                size[1] = dm.heightPixels;
            }
        }
        return size;
    }

    /**
     * 获取设备类型
     */
    public static DeviceType getDeviceType() {
        // A computed value is never stored into DEVICE_TYPE, so without an override each call
        // reruns isTablet.
        return DEVICE_TYPE == null ? isTablet() ? DeviceType.ANDROID_PAD : DeviceType.ANDROID : DEVICE_TYPE;
    }

    public static String getManufacturer(){
        try {
            String m = Build.MANUFACTURER;
            if (TextUtils.isEmpty(m)) {
                return UNKNOWN;
            } else {
                return m.toLowerCase();
            }
        } catch (Throwable e) {
        }
        return UNKNOWN;
    }

    /**
     * 获取设备型号
     */
    public static String getModel(){
        String model = DeviceInfo.getModel();
        if (model != null) {
            // The regex removes every whitespace run, e.g. " Pixel 7 Pro " becomes "Pixel7Pro"; a
            // null model gives an empty string.
            return model.trim().replaceAll("\\s*", "");
        } else {
            return "";
        }
    }

    /**
     * 获取属性
     */
    public static String getProps(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; get
            // is static, so the receiver passed to invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String value = (String) (get.invoke(c, key));
            // An empty value is treated like a missing one and falls through to defaultValue, as
            // does any reflection failure.
            if (!TextUtils.isEmpty(value)){
                return value;
            }
        } catch (Exception e) {
            XLog.printStackTrace(e);
        }
        return defaultValue;
    }

    /**
     * 获取当前的系统
     */
    public static String getOS(){
        return "Android";
    }

    /**
     * 获取当前的 SDK 版本码
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取当前的 SDK 版本名
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否是 Android 系统
     */
    public static boolean isAndroid() {
        return getDeviceType() == DeviceType.ANDROID;
    }

    /**
     * 是否是 Android 平板
     */
    public static boolean isAndroidTablet() {
        return getDeviceType() == DeviceType.ANDROID_PAD;
    }

    private static String getUUID(Context context) {
        final ContentResolver cr = context.getContentResolver();
        // The ID is a name-based UUID of the ANDROID_ID text, so the same ANDROID_ID always maps
        // to the same result. When ANDROID_ID is empty, a random UUID is hashed instead, and only
        // persistence keeps that value stable.
        String uuid = DeviceInfo.getSecureString(cr, Settings.Secure.ANDROID_ID);
        try {
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            return UUID.nameUUIDFromBytes(uuid.getBytes(StandardCharsets.UTF_8)).toString();
        } catch (Exception e) {
            // A millisecond timestamp is the last resort if building the UUID throws.
            return String.valueOf(System.currentTimeMillis());
        }
    }

    private static boolean isTablet() {
        Context context = Utils.getApp().getApplicationContext();
        // 先判断是否是大屏幕
        boolean flag1 = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // 再根据实际 dp 值判断
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by densityDpi/160 give dp; e.g. 1600x2560 at 320 dpi is 800x1280 dp, so
        // flag2 holds.
        int sw = (int) (dm.widthPixels / (dm.densityDpi / 160f));
        int sh = (int) (dm.heightPixels / (dm.densityDpi / 160f));
        boolean flag2 = Math.min(sw, sh) >= 600;
        // 是否是平板资源
        boolean flag4 = context.getResources().getBoolean(R.bool.is_tablet);
        // 判断是否是 TV 设备
        int uiMode = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType();
        boolean flag5 = (uiMode == Configuration.UI_MODE_TYPE_TELEVISION);
        // 判断非标屏幕密度
        boolean flag6 = dm.densityDpi < DisplayMetrics.DENSITY_HIGH;

        // 横屏判断
        boolean flag7 = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Tablet when the layout is at least large and the smallest side is at least 600 dp,
        // together with any one of these: density below high, the is_tablet resource set, or
        // television UI mode. It is also a tablet when the smallest side is at least 600 dp, the
        // screen is landscape and the density is below high. The 320 dpi example above therefore
        // needs a large layout plus is_tablet or TV mode.
        return !((!flag1 || !flag2 || !flag6) &&
                !(flag4 && flag1 && flag2) &&
                !(flag5 && flag1 && flag2) &&
                !(flag2 && flag7 && flag6));
    }

    private static String loadDeviceIdFromFile() {
        String deviceId = "";
        // Returns "" when the file is absent; otherwise whatever FileUtils.readFile returns.
        File deviceIdFile = FileUtils.getFileByPath(DEVICE_ID_FILE_PATH);
        if (deviceIdFile.exists()) {
            deviceId = FileUtils.readFile(deviceIdFile);
        }
        return deviceId;
    }

    private static String loadDeviceIdFromSP(Context context) {
        // 从 SP 读取设备 ID
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DEVICE_ID_KEY, "");
    }

    private static void saveDeviceIdToFile(String deviceId) {
        File deviceIdFile = FileUtils.createFile(DEVICE_ID_FILE_PATH);
        // Writes only if createFile produced an existing file; a failure is silent, and the ID
        // still lives in SP and memory.
        if(null!=deviceIdFile&&deviceIdFile.exists()){
            FileUtils.writeFile(deviceIdFile, deviceId);
        }
    }

    private static void saveDeviceIdToSP(Context context, String deviceId) {
        // 保存设备 ID 到 SP
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(DEVICE_ID_KEY, deviceId);
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editor.apply();
    }

    private static int getNaturalWidth(int rotation, int realWidth, int realHeight) {
        // Rotations 0 and 180 keep the reported axes; 90 and 270 swap them.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? realWidth : realHeight;
    }

    private static int getNaturalHeight(int rotation, int realWidth, int realHeight) {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? realHeight : realWidth;
    }

    private static boolean getWifiEnabled() {
        WifiManager wifiManager = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return false;
        //noinspection deprecation
        return wifiManager.isWifiEnabled();
    }

    private static void setWifiEnabled(boolean enabled) {
        @SuppressLint("WifiManagerLeak") WifiManager wifiManager =
                (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        // Does nothing when the service is missing or Wi-Fi is already in the requested state.
        if (wifiManager == null) return;
        //noinspection deprecation
        if (enabled == wifiManager.isWifiEnabled()) return;
        //noinspection deprecation
        wifiManager.setWifiEnabled(enabled);
    }

    public static String getDeviceTypeDesc() {
        return getDeviceType().getDesc();
    }

    public static String getDeviceTypeName() {
        return getDeviceType().getName();
    }

    public static String getHarmonyOsVersion() {
        // Empty string when the property is missing or cannot be read.
        return getProps("hw_sc.build.platform.version", "");
    }

    public static boolean isHarmonyOs() {
        try {
            // Any exception, including the class not being present, yields false; otherwise the
            // brand must equal "Harmony", ignoring case.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return (osBrand != null && "Harmony".equalsIgnoreCase(osBrand.toString()));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Passing null clears the override and brings back the screen-based check.
     */
    public static void setDeviceType(DeviceType deviceType) {
        DEVICE_TYPE = deviceType;
    }

}
