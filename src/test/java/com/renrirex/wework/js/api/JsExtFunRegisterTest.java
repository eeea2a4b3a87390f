/*
 * Tests the JS extension functions that HostActivity registers, calling them by name through
 * host.callJs with a local AppstoreServer behind the login, user and app calls. Each call gets a
 * fresh Reply that records whether onSuccess or onFail fired and the map it received. The call
 * helper runs the main looper until one of them has fired. Besides the reply, tests check side
 * effects: toasts, activities started from the application, shared-preference files and the host's
 * requested orientation. Each test starts logged out with a new HostActivity. Failure branches are
 * reached by stopping the server or by editing the cached user or preferences directly.
 */
package com.renrirex.wework.js.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.renrirex.feature.common.fragment.CommonFragmentActivity;
import com.renrirex.feature.common.helper.CommonPage;
import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.ui.globaldialog.GlobalDialogActivity;
import com.renrirex.wework.app.ui.html.HtmlBoxActivity;
import com.renrirex.wework.app.ui.otp.MobileOtpFragment;
import com.renrirex.wework.app.utils.dialog.ReLoginDialog;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.base.ENV;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.utils.SharePrefUtils;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import appstore.AppstoreServer;
import host.HostActivity;

/**
 * The ext_baowu_ functions as a page calls them through the host's registry.
 */
@RunWith(RobolectricTestRunner.class)
public class JsExtFunRegisterTest {

    /**
     * Restarted for every test; AppstoreENV is pointed at its address in setUp.
     */
    private AppstoreServer server;
    /**
     * Built fresh for each test; its callJs and getJsFunctions give access to the function
     * registry.
     */
    private HostActivity host;

    /** What a call answered: "ok" or "fail" with its map. */
    private static final class Reply implements ExtFuncCallback {
        /**
         * Stays null until a callback fires, which is how call knows an answer has arrived; if
         * both callbacks fire, the later one decides.
         */
        String how;
        Map<String, String> data;

        @Override
        public void onSuccess(Map<String, String> map) {
            how = "ok";
            data = map;
        }

        @Override
        public void onFail(Map<String, String> map) {
            how = "fail";
            data = map;
        }
    }

    /**
     * Resets the server address and the cached account before building the host, so every function
     * sees a clean, logged-out state.
     */
    @Before
    public void setUp() throws Exception {
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        AppstoreENV.setServeAddress(server.address());
        AccountManager.clearCache();
        AccountManager.setLoginStatus(false);
        // setup() takes the activity through create, start and resume, so its registry is ready
        // before the first callJs.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pairs alternate key and value; each key is cast to String and each value is kept as given,
     * nulls included. For example, params("c", 3) gives {c=3} with an Integer value. A later
     * duplicate key replaces an earlier one, no arguments give an empty map, and an odd count
     * fails on the last index.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** Calls the function and waits for its answer (null when none comes). */
    private Reply call(String name, Map<String, Object> params, boolean wait) {
        Reply reply = new Reply();
        // callJs returning false means no function has that name, and the assertion message then
        // shows which name it was.
        assertTrue(name, host.callJs(name, params, reply));
        // With wait false the Reply is returned at once, and how may still be null.
        if (wait) MainLooper.until(() -> reply.how != null);
        return reply;
    }

    /**
     * The varargs form always waits, and with no pairs it sends an empty map.
     */
    private Reply call(String name, Object... pairs) {
        return call(name, params(pairs), true);
    }

    private Intent nextStarted() {
        // Reads the application's shadow, so it sees activities started through the application
        // context; it gives null once none are left to return.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginFailsWithTheTipThenGivesAToken() {
        // Twelve is the number of distinct function names that the tests in this file call.
        assertEquals(12, host.getJsFunctions().size());
        // The failure message is also shown as a toast, and the assertions check that the two
        // texts are the same.
        Reply reply = call("ext_baowu_login", "name", "D12345", "password", "wrong", "activationType", "1");
        assertEquals("fail", reply.how);
        assertEquals("用户名或密码错误", reply.data.get("msg"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A call without activationType is refused with a message that names the missing key.
        assertEquals("请传入activationType", call("ext_baowu_login", "name", "D12345", "password", "x").data.get("msg"));

        // After a successful login, the token in the reply is the one AccountManager stores, and
        // the login flag is set.
        reply = call("ext_baowu_login", "name", "D12345", "password", "Pass@1234", "activationType", "1");
        assertEquals("ok", reply.how);
        assertEquals(AccountManager.getAccessToken(), reply.data.get("token"));
        assertTrue(AccountManager.getLoginStatus());
    }

    @Test
    public void userRefreshesOrLogsInWithCachedCredentials() {
        // Logs in first, so the user calls below start with a valid token and cached credentials.
        call("ext_baowu_login", "name", "D12345", "password", "Pass@1234", "activationType", "1");
        String token = AccountManager.getAccessToken();
        Reply reply = call("ext_baowu_user");
        assertEquals("ok", reply.how);
        assertEquals("D12345", reply.data.get("userID"));
        assertEquals("张三", reply.data.get("userName"));
        // The key here is userTokenId, whereas the H5 plug-in's getUserInfo answers with
        // userTokenID.
        assertEquals(token, reply.data.get("userTokenId"));

        // near its end the token is refreshed
        AccountManager.getUserData().setExpTime(System.currentTimeMillis() / 1000 + 60);
        // The expiry is in epoch seconds, so the token now ends 60 seconds from now; the reply
        // carries a different token from the one saved above.
        reply = call("ext_baowu_user");
        assertEquals("ok", reply.how);
        assertFalse(token.equals(reply.data.get("userTokenId")));

        // a refused token falls back to a login with the cached id and password
        AccountManager.getUserData().setAccessToken("not-a-token");
        AccountManager.getUserData().setExpTime(0);
        // The token in the reply must be the one stored after the fallback login, not the refused
        // value.
        reply = call("ext_baowu_user");
        assertEquals("ok", reply.how);
        assertEquals(AccountManager.getAccessToken(), reply.data.get("userTokenId"));
    }

    @Test
    public void userWithAChangedPasswordWaitsForRelogin() {
        // The cached password "old" does not match the server's, so logging in from the cache
        // fails.
        UserData cached = new UserData();
        cached.setUserId("D12345");
        cached.setPassword("old");
        AccountManager.saveUserData(cached);
        // Instead of a plain failure, the call marks the account as waiting for a relogin and
        // starts GlobalDialogActivity.
        Reply reply = call("ext_baowu_user");
        assertEquals("fail", reply.how);
        assertEquals("请等待用户重新登录", reply.data.get("msg"));
        assertTrue(AccountManager.isWaitRelogin());
        Intent started = nextStarted();
        assertEquals(GlobalDialogActivity.class.getName(), started.getComponent().getClassName());
        // Building the dialog activity from the started intent shows a ReLoginDialog, which is
        // found by its class-name tag.
        GlobalDialogActivity dialogs = Robolectric.buildActivity(GlobalDialogActivity.class, started).setup().get();
        assertTrue(dialogs.getSupportFragmentManager().findFragmentByTag(ReLoginDialog.class.getName()) instanceof ReLoginDialog);
    }

    @Test
    public void userAnswersWhenTheServiceIsDown() {
        // With an expired token and the server stopped, the reply is the authentication service's
        // error message, not a login-failure message.
        AccountManager.getUserData().setAccessToken("some-token");
        AccountManager.getUserData().setExpTime(0);
        server.stop();
        Reply reply = call("ext_baowu_user");
        assertEquals("fail", reply.how);
        assertEquals("认证服务异常，请联系客服", reply.data.get("msg"));
    }

    @Test
    public void openAppOpensHtmlBoxOrTheOtpPageAndRefusesBadAddresses() {
        // cacheMode "1" is expected to turn on local caching for the AccessApp passed to HtmlBox.
        Reply reply = call("ext_baowu_open_app", "appCode", "com.example.expense", "appName", "费用报销", "appIcon", "",
                "appType", "2", "appAddress", "https://apps.example/expense/index.html", "versionNo", "1.2.0", "cacheMode", "1");
        assertEquals("ok", reply.how);
        Intent started = nextStarted();
        assertEquals(HtmlBoxActivity.class.getName(), started.getComponent().getClassName());
        AccessApp app = (AccessApp) started.getSerializableExtra("app_info");
        assertEquals("https://apps.example/expense/index.html", app.getAppUrl());
        assertTrue(app.isEnableLocalCache());

        // This app code opens CommonFragmentActivity hosting MobileOtpFragment, with its own title
        // even though appName is empty, instead of loading appAddress in HtmlBox.
        reply = call("ext_baowu_open_app", "appCode", "com.renrirex.otp", "appName", "", "appIcon", "",
                "appType", "2", "appAddress", "https://otp.example", "versionNo", "1");
        assertEquals("ok", reply.how);
        started = nextStarted();
        assertEquals(CommonFragmentActivity.class.getName(), started.getComponent().getClassName());
        CommonPage page = started.getParcelableExtra("PAGE_DATA");
        assertEquals(MobileOtpFragment.class.getName(), page.getPageClassName());
        assertEquals("动态口令", page.getTitle());

        // An appAddress that is not a URL fails, and no activity is started.
        reply = call("ext_baowu_open_app", "appCode", "a", "appName", "", "appIcon", "",
                "appType", "2", "appAddress", "not a url", "versionNo", "1");
        assertEquals("fail", reply.how);
        assertEquals("appAddress不合法", reply.data.get("msg"));
        assertNull(nextStarted());
    }

    @Test
    public void savedAppsAndDataComeBack() {
        // The list is stored as a JSON string, and get_app returns it unchanged.
        assertEquals("ok", call("ext_baowu_save_app", "list", "[\"com.example.expense\"]").how);
        assertEquals("[\"com.example.expense\"]", call("ext_baowu_get_app").data.get("list"));
        // save_app with no list is refused with a message that names the key.
        assertEquals("请传入list", call("ext_baowu_save_app").data.get("msg"));

        // Each string pair becomes an entry, and get_data returns all of them in one map.
        assertEquals("ok", call("ext_baowu_save_data", "a", "1", "b", "2").how);
        Map<String, String> data = call("ext_baowu_get_data").data;
        assertEquals("1", data.get("a"));
        assertEquals("2", data.get("b"));

        // A non-string value, here an Integer, is refused.
        Reply reply = call("ext_baowu_save_data", "c", 3);
        assertEquals("fail", reply.how);
        assertEquals("仅支持配置字符串", reply.data.get("msg"));

        // Writing a boolean straight into the preference file that get_data reads makes the file
        // invalid; get_data then fails and empties the whole file.
        SharePrefUtils.getInstance("sp_js_option_data").put("flag", true);
        reply = call("ext_baowu_get_data");
        assertEquals("fail", reply.how);
        assertEquals("存在非法数据，缓存数据清空", reply.data.get("msg"));
        assertTrue(SharePrefUtils.getInstance("sp_js_option_data").getAll().isEmpty());
    }

    @Test
    public void deviceAndAppInfo() {
        // Only non-empty values are checked, since the device id and type depend on the
        // environment.
        Map<String, String> device = call("ext_baowu_device_info").data;
        assertFalse(device.get("deviceID").isEmpty());
        assertFalse(device.get("deviceType").isEmpty());
        Map<String, String> app = call("ext_baowu_app_info").data;
        // appId is the package name, and appName comes from the app's own configuration.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), app.get("appId"));
        assertEquals("示例企业", app.get("appName"));
    }

    @Test
    public void setServerStoresAValidAddressOnly() {
        // A valid address is echoed in the message and saved under evn_server_address in the
        // sp_env preferences.
        Reply reply = call("ext_baowu_set_server", "serverAddress", "https://store2.example");
        assertEquals("设置服务器为https://store2.example", reply.data.get("msg"));
        assertEquals("https://store2.example", SharePrefUtils.getInstance("sp_env").getString("evn_server_address"));
        // A string without a scheme is refused, and the saved address stays as it was.
        reply = call("ext_baowu_set_server", "serverAddress", "store");
        assertEquals("fail", reply.how);
        assertEquals("不合法的URL地址", reply.data.get("msg"));
        assertEquals("https://store2.example", SharePrefUtils.getInstance("sp_env").getString("evn_server_address"));
    }

    @Test
    public void setScreenLocksTheHostOrientation() {
        // "2" locks the host in landscape and "1" locks it in portrait, as read back from
        // getRequestedOrientation.
        assertEquals("锁定为横屏", call("ext_baowu_set_screen", "orientation", "2").data.get("msg"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        assertEquals("锁定为竖屏", call("ext_baowu_set_screen", "orientation", "1").data.get("msg"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        // A key that is present with a null value fails, while a missing key gets its own message.
        assertEquals("fail", call("ext_baowu_set_screen", "orientation", null).how);
        assertEquals("请传入orientation", call("ext_baowu_set_screen").data.get("msg"));
    }

    @Test
    public void openUrlInsideOrInTheBrowser() {
        // Type "1" opens HtmlBox under the app's own id from ENV, unlike the H5 openUrl, which
        // uses a fixed code.
        assertEquals("ok", call("ext_baowu_open_url", "type", "1", "url", "https://apps.example/a.html").how);
        Intent started = nextStarted();
        AccessApp app = (AccessApp) started.getSerializableExtra("app_info");
        assertEquals(ENV.getAppId(), app.getAppCode());
        assertEquals("https://apps.example/a.html", app.getAppUrl());

        // Type "2" opens the URL with an ACTION_VIEW intent.
        assertEquals("ok", call("ext_baowu_open_url", "type", "2", "url", "https://apps.example/b.html").how);
        started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://apps.example/b.html", started.getDataString());

        // Only types "1" and "2" are accepted, and an empty url is refused even when the type is
        // valid.
        assertEquals("不支持的类型", call("ext_baowu_open_url", "type", "3", "url", "https://a.example").data.get("msg"));
        assertEquals("url不允许为空", call("ext_baowu_open_url", "type", "1", "url", "").data.get("msg"));
    }
}
