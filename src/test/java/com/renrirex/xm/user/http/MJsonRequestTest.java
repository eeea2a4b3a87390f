/*
 * Checks that MJsonRequest copies the session and device data into both its headers and its JSON
 * body, comparing a signed-in request with a signed-out one. The login state is held statically in
 * AccountManager, so the signed-in test sets the user id, token and flag itself, and the @After
 * step lowers the flag so that the next test starts signed out.
 */
package com.renrirex.xm.user.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.utils.DeviceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MJsonRequestTest {

    @After
    public void signOut() {
        AccountManager.setLoginStatus(false);
    }

    /**
     * Writes the request body into an okio Buffer and reads every byte back, so the assertions see
     * exactly what would be sent; each call serialises the body again.
     */
    private static byte[] body(MJsonRequest request) throws Exception {
        Buffer buffer = new Buffer();
        request.body.writeTo(buffer);
        return buffer.readByteArray();
    }

    @Test
    public void signedInRequestCarriesDeviceAndUserInHeadersAndBody() throws Exception {
        AccountManager.getUserData().setUserId("D12345");
        AccountManager.getUserData().setAccessToken("tok");
        AccountManager.setLoginStatus(true);
        // The value is cast to Object so that singletonMap is typed Map<String, Object>, which is
        // the map form that post accepts here.
        MJsonRequest request = new MJsonRequest("/svc").post(Collections.singletonMap("appCode", (Object) "A1"));

        Map<String, String> headers = request.headers.headersMap;
        assertEquals("tok", headers.get("token"));
        assertEquals("D12345", headers.get("userId"));
        assertEquals(DeviceUtils.getDeviceId(), headers.get("deviceId"));
        assertEquals("Android", headers.get("deviceType"));
        assertEquals("Android", headers.get("os"));
        assertEquals("3.4.0", headers.get("appVersion"));
        // The network header's value depends on the environment, so only its presence is checked.
        assertTrue(headers.containsKey("network"));
        assertEquals("POST", request.method);
        assertEquals("application/json; charset=utf-8", String.valueOf(request.body.contentType()));

        // The body is decoded as UTF-8, the charset that the content type asserted above declares.
        JSONObject json = new JSONObject(new String(body(request), StandardCharsets.UTF_8));
        assertEquals("A1", json.getString("appCode"));
        assertEquals("tok", json.getString("token"));
        assertEquals("D12345", json.getString("userId"));
        assertEquals("com.renrirex.baowuandroid", json.getString("appId"));
        assertEquals("3.4.0", json.getString("appVersion"));
    }

    @Test
    public void signedOutRequestHasNoUser() throws Exception {
        // A post with no arguments still gets a JSON body, and that body carries deviceId, so
        // device fields are added whether or not anyone is signed in.
        MJsonRequest request = new MJsonRequest("/svc").post();
        assertFalse(request.headers.headersMap.containsKey("token"));
        JSONObject json = new JSONObject(new String(body(request), StandardCharsets.UTF_8));
        assertFalse(json.has("token"));
        assertEquals(DeviceUtils.getDeviceId(), json.getString("deviceId"));
    }
}
