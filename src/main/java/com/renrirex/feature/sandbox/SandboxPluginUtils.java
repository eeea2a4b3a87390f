/*
 * Assembles the plugin lists that BSMJSPluginManager.addPlugins registers, in three groups: cache
 * plugins, storage plugins tied to a prefix, and device-feature plugins. It also offers a helper
 * that turns result text into JSON when possible. Each call builds new plugin instances, so
 * separate managers never share plugin objects. Because the manager keys plugins by methodName,
 * the order within a list matters only when two plugins share a name, and the later one wins.
 */
package com.renrirex.feature.sandbox;

import com.renrirex.feature.sandbox.common.FunAppInfo;
import com.renrirex.feature.sandbox.common.FunCallPhone;
import com.renrirex.feature.sandbox.common.FunClose;
import com.renrirex.feature.sandbox.common.FunCloseScreenshotNotification;
import com.renrirex.feature.sandbox.common.FunDownloadFile;
import com.renrirex.feature.sandbox.common.FunGetBrightness;
import com.renrirex.feature.sandbox.common.FunGetClipboardData;
import com.renrirex.feature.sandbox.common.FunGetDataValue;
import com.renrirex.feature.sandbox.common.FunGetDeviceInfo;
import com.renrirex.feature.sandbox.common.FunGetLocation;
import com.renrirex.feature.sandbox.common.FunGetNetworkStatus;
import com.renrirex.feature.sandbox.common.FunGetPicture;
import com.renrirex.feature.sandbox.common.FunMessageTo;
import com.renrirex.feature.sandbox.common.FunOpenPhoneBook;
import com.renrirex.feature.sandbox.common.FunOpenQRCode;
import com.renrirex.feature.sandbox.common.FunOpenScreenshotNotification;
import com.renrirex.feature.sandbox.common.FunSaveDataValue;
import com.renrirex.feature.sandbox.common.FunSavePictureToAlbum;
import com.renrirex.feature.sandbox.common.FunSetBrightness;
import com.renrirex.feature.sandbox.common.FunSetClipboardData;
import com.renrirex.feature.sandbox.inner.FunClearCache;
import com.renrirex.feature.sandbox.inner.FunGetCacheSize;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.log.XLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import androidx.activity.result.ActivityResultCaller;

public class SandboxPluginUtils {

    /**
     * Returns a JSONObject or JSONArray when the text begins with one; otherwise it returns the
     * original string. For example, "{\"a\":1}" becomes a JSONObject, while "42" stays the string
     * "42" even though it parses as a number. Only the first value is read, so "{}x" still yields
     * a JSONObject. Malformed JSON is logged and the string is returned.
     */
    public static Object parseJSON(String result) {
        Object jsonObject = result;
        try {
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                jsonObject = json;
            } else if (json instanceof JSONArray) {
                jsonObject = json;
            }
        } catch (JSONException e) {
            XLog.printStackTrace(e);
        }
        return jsonObject;
    }


    /**
     * Cache plugins that report the cache size and clear the cache.
     */
    public static List<BSMJSPlugin> registerInnerPlugin() {
        List<BSMJSPlugin> plugins = new ArrayList<>();
        plugins.add(new FunGetCacheSize());
        plugins.add(new FunClearCache());
        return plugins;
    }


    /**
     * Both data plugins receive the same sandPrefix, so values saved by one are read back under
     * that same prefix by the other.
     */
    public static List<BSMJSPlugin> registerPrefixPlugin(String sandPrefix) {
        List<BSMJSPlugin> plugins = new ArrayList<>();
        plugins.add(new FunGetDataValue(sandPrefix));
        plugins.add(new FunSaveDataValue(sandPrefix));
        return plugins;
    }


    /**
     * Only the picture and phone-book plugins receive the caller, and the rest are built with no
     * arguments.
     */
    public static List<BSMJSPlugin> registerSandboxPlugin(ActivityResultCaller caller) {
        List<BSMJSPlugin> plugins = new ArrayList<>();
        plugins.add(new FunAppInfo());
        plugins.add(new FunCallPhone());
        plugins.add(new FunClose());
        plugins.add(new FunDownloadFile());
        plugins.add(new FunGetDeviceInfo());
        plugins.add(new FunGetLocation());
        plugins.add(new FunGetPicture(caller));
        plugins.add(new FunGetNetworkStatus());
        plugins.add(new FunOpenPhoneBook(caller));
        plugins.add(new FunOpenQRCode());
        plugins.add(new FunMessageTo());
        plugins.add(new FunSavePictureToAlbum());
        plugins.add(new FunGetClipboardData());
        plugins.add(new FunSetClipboardData());
        plugins.add(new FunOpenScreenshotNotification());
        plugins.add(new FunCloseScreenshotNotification());
        plugins.add(new FunGetBrightness());
        plugins.add(new FunSetBrightness());
        return plugins;
    }
}
