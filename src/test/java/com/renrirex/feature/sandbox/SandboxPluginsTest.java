/*
 * Calls each sandbox bridge plugin through a JsPage and checks the JSON the page is answered with.
 * It also checks the side effects on the Android system: started intents, window brightness, the
 * clipboard, stored values and the cache directory. Every answer names the callback it went
 * through, onOk or onFail, and failures carry a message field. Each test builds its own page, but
 * the clipboard and the cache directory belong to the Robolectric application.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.WindowManager;

import com.renrirex.xm.utils.ClipboardUtils;
import com.renrirex.xm.utils.DeviceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxPluginsTest {

    @Test
    public void bridgeAnswersThroughTheNamedCallbacks() throws Exception {
        JsPage page = new JsPage();
        // Besides the plugin's own fields, a successful answer echoes the invoke id and the api
        // name and carries a success result.
        JSONObject info = page.ask("appInfo", "{}");
        assertEquals("onOk", info.getString("_callback_"));
        assertEquals("7", info.getString("_invoke_"));
        assertEquals("appInfo", info.getString("_api_"));
        assertEquals("success", info.getString("_result_"));
        assertEquals("com.renrirex.baowuandroid", info.getString("appId"));
        assertEquals("3.4.0", info.getString("appVersion"));

        // An api name with no registered plugin fails through onFail with a not-found message
        // instead of throwing.
        JSONObject unknown = page.ask("readNFC", "{}");
        assertEquals("onFail", unknown.getString("_callback_"));
        assertEquals("该方法不存在", unknown.getString("message"));

        // A missing required argument and an argument string that is not JSON both fail through
        // onFail, each with its own message.
        assertEquals("请传入phoneNumber", page.ask("callPhone", "{}").getString("message"));
        assertEquals("参数错误，请检查参数", page.ask("appInfo", "not json").getString("message"));

        // a callback name that is not a plain identifier is never evaluated
        page.manager.conversionLink("xm-services://?apiName=appInfo&success=alert(1)//&param=&invokeID=1");
        // conversionLink returns false for anything that is not an xm-services link, which tells
        // the caller to load it normally.
        assertEquals("bridge answers only xm-services links", false, page.manager.conversionLink("https://example.com"));
        assertFalse(page.answered() && page.answer().getString("_callback_").contains("alert"));
    }

    @Test
    public void deviceNetworkAndClipboard() throws Exception {
        JsPage page = new JsPage();
        JSONObject device = page.ask("getDeviceInfo", "{}");
        // The device id comes from DeviceUtils, so the page and native code agree on it; the IP
        // key must be present, though its value depends on the environment.
        assertEquals(DeviceUtils.getDeviceId(), device.getString("deviceId"));
        assertEquals("Android", device.getString("platform"));
        assertEquals("3", device.getString("deviceType"));
        assertTrue(device.has("IP"));
        assertTrue(page.ask("getNetworkStatus", "{}").has("networkStatus"));

        // Setting the clipboard writes the system clipboard, and getClipboardData reads back that
        // same system clipboard.
        assertEquals("设置成功", page.ask("setClipboardData", "{\"data\":\"复制的文字\"}").getString("message"));
        assertEquals("复制的文字", ClipboardUtils.getText().toString());
        assertEquals("复制的文字", page.ask("getClipboardData", "{}").getString("data"));
    }

    @Test
    public void phoneAndMessageGoToThePhonesApps() throws Exception {
        JsPage page = new JsPage();
        // Even with CALL_PHONE granted, callPhone opens the dialer through ACTION_DIAL with a tel
        // URI rather than placing the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("success", page.ask("callPhone", "{\"phoneNumber\":\"10086\"}").getString("_result_"));
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        assertEquals("success", page.ask("messageTo", "{\"phoneNumber\":\"10086\",\"messageContent\":\"你好\"}").getString("_result_"));
        Intent sms = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));
    }

    @Test
    public void brightnessIsSetAndReadOnTheWindow() throws Exception {
        JsPage page = new JsPage();
        assertEquals("success", page.ask("setBrightness", "{\"brightnessValue\":40}").getString("_result_"));
        WindowManager.LayoutParams lp = page.activity.getWindow().getAttributes();
        // Brightness is a percentage mapped onto 0 to 255: 40 percent gives 40 * 255 / 100 = 102,
        // so the window receives 102 / 255, about 0.4. getBrightness maps it back to 40, and 101
        // is out of range.
        assertEquals(102 / 255f, lp.screenBrightness, 0.001);
        assertEquals(40, page.ask("getBrightness", "{}").getInt("brightness"));
        assertEquals("参数错误，请检查参数", page.ask("setBrightness", "{\"brightnessValue\":101}").getString("message"));
    }

    @Test
    public void dataValuesAreKeptPerApp() throws Exception {
        JsPage page = new JsPage();
        assertEquals("v1", page.ask("saveDataValue", "{\"key\":\"k\",\"value\":\"v1\"}").getString("k"));
        assertEquals("v1", page.ask("getDataValue", "{\"key\":\"k\"}").getString("k"));
        // A value that is itself a JSON object string comes back as a nested JSON object, not as a
        // string.
        page.ask("saveDataValue", "{\"key\":\"obj\",\"value\":\"{\\\"a\\\":1}\"}");
        assertEquals(1, page.ask("getDataValue", "{\"key\":\"obj\"}").getJSONObject("obj").getInt("a"));
        assertEquals("key不允许为空", page.ask("getDataValue", "{\"key\":\"\"}").getString("message"));
        assertEquals("请传入value", page.ask("saveDataValue", "{\"key\":\"k\"}").getString("message"));
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        JsPage page = new JsPage();
        // Writes a 2048-byte file into the app cache directory, which getCacheSize reports as
        // 2.00KB; after clearCache the size is 0B.
        java.nio.file.Files.write(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin").toPath(), new byte[2048]);
        assertEquals("2.00KB", page.ask("getCacheSize", "{}").getString("cacheSize"));
        assertEquals("success", page.ask("clearCache", "{}").getString("_result_"));
        assertEquals("0B", page.ask("getCacheSize", "{}").getString("cacheSize"));
    }

    @Test
    public void closeFinishesThePageWithoutAnswer() {
        JsPage page = new JsPage();
        // close finishes the activity and sends no answer to the page.
        page.call("close", "{}");
        assertTrue(page.activity.isFinishing());
        assertFalse(page.answered());
    }
}
