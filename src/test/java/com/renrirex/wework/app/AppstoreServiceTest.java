/*
 * Runs AppstoreService and AppstoreENV against a local stub appstore server loaded from a users
 * file. It checks app lookup, file preview, the OTP key, and how the server address is stored and
 * chosen. Each test starts from a fresh server and a signed-out account with an empty account
 * cache, and the teardown restores production mode because one test switches to test mode. Service
 * calls answer through callbacks, so await pumps the main looper until a response arrives.
 * Stopping the server mid-test brings out the error messages used when the server can't be
 * reached.
 */
package com.renrirex.wework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.base.ENV;
import com.renrirex.xm.base.ENV_MODE;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.http.entity.Response;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.user.entity.LoginRequest;
import com.renrirex.xm.utils.SharePrefUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppstoreServiceTest {

    private AppstoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        AppstoreENV.setServeAddress(server.address());
        AccountManager.clearCache();
        AccountManager.setLoginStatus(false);
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the static environment mode, which the address test switches to TEST.
        ENV.setEnvMode(ENV_MODE.PRODUCTION);
    }

    /**
     * The call receives the holder and passes its setter as the callback; MainLooper.until keeps
     * running the main looper until the setter has fired, and then the response is returned.
     */
    private static <T> Response<T> await(Consumer<AtomicReference<Response<T>>> call) {
        AtomicReference<Response<T>> result = new AtomicReference<>();
        call.accept(result);
        MainLooper.until(() -> result.get() != null);
        return result.get();
    }

    private static Response<AccessApp> app(String appCode) {
        return await(r -> AppstoreService.getAppInfoByAppCode(appCode, r::set));
    }

    @Test
    public void appByCode() {
        Response<AccessApp> meeting = app("com.example.meeting");
        assertTrue(meeting.isSuccess());
        assertEquals("1", meeting.getData().getAppType());
        assertEquals("会议室", meeting.getData().getAppName());
        assertEquals("2.0.1", meeting.getData().getVersionName());
        // The download url is built on the server address.
        assertEquals(server.address() + "/files/com.example.meeting_2.0.1.apk", meeting.getData().getAppUrl());
        assertFalse(meeting.getData().isEnableLocalCache());
        // One app comes back with local caching off and another with it on, so the flag comes from
        // the server's data rather than from a default.
        assertTrue(app("com.example.expense").getData().isEnableLocalCache());

        Response<AccessApp> unknown = app("com.example.none");
        assertFalse(unknown.isSuccess());
        assertEquals("应用不存在", unknown.getMessage());
        // An unknown app code fails with the server's message, and the same text is shown as a
        // toast.
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());

        server.stop();
        Response<AccessApp> down = app("com.example.meeting");
        assertFalse(down.isSuccess());
        // With the server stopped, the lookup still answers, now with the fixed APP_SERVE_ERROR
        // message.
        assertEquals(AppstoreService.APP_SERVE_ERROR, down.getMessage());
    }

    @Test
    public void filePreviewAndOtpKey() throws Exception {
        JSONObject file = new JSONObject().put("fileUrl", "https://files.example/a.pdf").put("fileName", "a.pdf");
        Response<String> preview = await(r -> AppstoreService.filePreview(file, r::set));
        assertTrue(preview.isSuccess());
        // The preview address is built on the server address, with the file name and the source
        // url as query parameters.
        assertTrue(preview.getData().startsWith(server.address() + "/preview?name=a.pdf&src="));
        Response<String> refused = await(r -> AppstoreService.filePreview(new JSONObject(), r::set));
        assertFalse(refused.isSuccess());
        // While the server is up, a file object without an address is refused with the server's
        // message.
        assertEquals("缺少文件地址", refused.getMessage());

        // The OTP key is refused while no user is signed in.
        assertFalse(AppstoreServiceTest.<String>await(r -> AppstoreService.getOtpKey(r::set)).isSuccess());
        AtomicReference<Object> login = new AtomicReference<>();
        UserAPI.login(new LoginRequest("D12345", "Pass@1234"), new UserAPI.CasCallback() {
            @Override
            public void success(UserData userData) {
                UserAPI.loginSuccess(userData);
                login.set("ok");
            }

            @Override
            public void fail(int code, String message) {
                login.set(code);
            }
        });
        MainLooper.until(() -> login.get() != null);
        // After a real sign-in against the stub, the OTP key comes back from the server.
        assertEquals("JBSWY3DPEHPK3PXP", AppstoreServiceTest.<String>await(r -> AppstoreService.getOtpKey(r::set)).getData());

        server.stop();
        // With the server down, the same empty file object yields PREVIEW_FILE_ERROR, so the
        // missing-address message above came from the server, not from a local check.
        assertEquals(AppstoreService.PREVIEW_FILE_ERROR, AppstoreServiceTest.<String>await(r -> AppstoreService.filePreview(new JSONObject(), r::set)).getMessage());
        assertFalse(AppstoreServiceTest.<String>await(r -> AppstoreService.getOtpKey(r::set)).isSuccess());
    }

    @Test
    public void serverAddressIsStoredAndAnInvalidOneFallsBackByMode() {
        // setServeAddress in setUp saved the address in the sp_env preferences.
        assertEquals(server.address(), SharePrefUtils.getInstance("sp_env").getString("evn_server_address"));
        // Clearing the base url first shows that AppstoreENV.init restores it from the stored
        // address.
        HttpManager.init("");
        AppstoreENV.init();
        assertEquals(server.address(), HttpManager.getInstance().getBaseUrl());

        // A stored value that is not a url is not used; initService picks SERVER_ADDRESS in
        // production mode and SERVER_ADDRESS_TEST in test mode.
        SharePrefUtils.getInstance("sp_env").put("evn_server_address", "not a url");
        AppstoreENV.initService();
        assertEquals(AppstoreENV.SERVER_ADDRESS, HttpManager.getInstance().getBaseUrl());
        ENV.setEnvMode(ENV_MODE.TEST);
        AppstoreENV.initService();
        assertEquals(AppstoreENV.SERVER_ADDRESS_TEST, HttpManager.getInstance().getBaseUrl());
        assertEquals("https://news.example/app/", AppstoreENV.getNewsAddress());
    }
}
