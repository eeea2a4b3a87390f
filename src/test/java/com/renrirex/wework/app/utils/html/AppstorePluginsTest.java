/*
 * Tests the app-store H5 plug-ins by calling them through a JsPage that has the HTML and user
 * plug-ins registered, with a local AppstoreServer loaded from users.json behind them. A call that
 * needs the server goes through await, which runs the main looper until the page has answered.
 * Checks that need no request use page.ask and read its answer directly. Plug-ins that navigate
 * are checked through the Intent the page's activity started, via opened(). Each test starts
 * logged out with no cached account, and some tests stop the server partway to reach the
 * service-error branches.
 */
package com.renrirex.wework.app.utils.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrirex.feature.sandbox.JsPage;
import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.ui.html.HtmlBoxActivity;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import appstore.AppstoreServer;

/**
 * The app-store H5 plug-ins as a page inside the web-app container calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppstorePluginsTest {

    /**
     * Started fresh for each test; its address is where the plug-ins send requests and the prefix
     * that preview URLs are checked against.
     */
    private AppstoreServer server;
    private JsPage page;

    @Before
    public void setUp() throws Exception {
        // Passes null as the second argument, where HttpManagerTest passes the directory it serves
        // files from.
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        // Must run before any plug-in call so that their requests reach this test's server and not
        // the one from an earlier test.
        AppstoreENV.setServeAddress(server.address());
        // Clears the cached account and login flag so credentials from one test never reach
        // another; the user-info test depends on starting logged out.
        AccountManager.clearCache();
        AccountManager.setLoginStatus(false);
        page = new JsPage();
        // Only these two plug-in sets are added, so the page can answer only the APIs they
        // provide.
        page.manager.addPlugins(AppstorePluginUtils.registerHtmlPlugin());
        page.manager.addPlugins(AppstorePluginUtils.registerUserPlugin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * page.call starts the request, and MainLooper.until polls the main looper for up to 15
     * seconds, failing with "timed out" if no answer arrives.
     */
    private JSONObject await(String api, String param) throws Exception {
        page.call(api, param);
        MainLooper.until(page::answered);
        return page.answer();
    }

    /** The web app the page opened last. */
    private AccessApp opened() {
        // getNextStartedActivity removes the oldest intent it has not yet returned, so each
        // opened() call uses up one started activity.
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(HtmlBoxActivity.class.getName(), intent.getComponent().getClassName());
        return (AccessApp) intent.getSerializableExtra("app_info");
    }

    @Test
    public void openFilePreviewsInHtmlBoxTitledWithTheName() throws Exception {
        // The file name has two dots, and the expected title keeps only the part before the first
        // dot, not just the name without its extension.
        JSONObject answer = await("openFile", "{\"fileUrl\":\"https://files.example/r.pdf\",\"fileName\":\"季度报告.v2.pdf\",\"fileSize\":\"3\",\"appCode\":\"a\"}");
        assertEquals("预览成功", answer.getString("message"));
        AccessApp app = opened();
        assertEquals("季度报告", app.getAppName());
        assertTrue(app.getAppUrl().startsWith(server.address() + "/preview?name="));
        // A missing fileSize is refused at once through ask, before any preview request is made.
        assertEquals("请传入fileSize", page.ask("openFile", "{\"fileUrl\":\"u\",\"fileName\":\"n\"}").getString("message"));

        // With the server stopped, the preview request fails and the plug-in answers with its
        // service-error message.
        server.stop();
        answer = await("openFile", "{\"fileUrl\":\"https://files.example/r.pdf\",\"fileName\":\"r.pdf\",\"fileSize\":\"3\",\"appCode\":\"a\"}");
        assertEquals("预览服务异常，请联系客服", answer.getString("message"));
    }

    @Test
    public void openUrlAndOpenNewPage() throws Exception {
        // With no type, openUrl opens HtmlBox with a fixed app code and load animation type 1, and
        // it uses the given name as the title.
        assertEquals("success", page.ask("openUrl", "{\"url\":\"https://apps.example/n.html\",\"name\":\"新闻\"}").getString("_result_"));
        AccessApp app = opened();
        assertEquals("com.bao.sight.browser", app.getAppCode());
        assertEquals(1, app.getLoadAnimType());
        assertEquals("新闻", app.getAppName());
        assertEquals("https://apps.example/n.html", app.getAppUrl());

        // Type "2" hands the URL to an ACTION_VIEW intent instead of HtmlBox, so opened(), which
        // asserts HtmlBox, is not used here.
        assertEquals("success", page.ask("openUrl", "{\"url\":\"https://apps.example/b.html\",\"type\":\"2\"}").getString("_result_"));
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://apps.example/b.html", browser.getDataString());
        assertEquals("请传入url", page.ask("openUrl", "{}").getString("message"));

        assertEquals("success", page.ask("openNewPage", "{\"openURL\":\"https://apps.example/p.html\",\"title\":\"详情\"}").getString("_result_"));
        assertEquals("详情", opened().getAppName());
        assertEquals("请传入openURL", page.ask("openNewPage", "{}").getString("message"));
    }

    @Test
    public void appsByCode() throws Exception {
        // The URL comes from the server's app data for that code, so this call needs await.
        assertEquals("https://apps.example/expense/index.html", await("getUrlByAppCode", "{\"appCode\":\"com.example.expense\"}").getString("url"));
        assertEquals("应用不存在", await("getUrlByAppCode", "{\"appCode\":\"com.example.none\"}").getString("message"));
        // An empty appCode is refused synchronously, before any lookup request.
        assertEquals("应用英文名不可为空", page.ask("getUrlByAppCode", "{\"appCode\":\"\"}").getString("message"));

        // portalSkipApps resolves the code on the server and opens HtmlBox titled with the app
        // name that the server returns.
        assertEquals("success", await("portalSkipApps", "{\"app\":\"com.example.expense\"}").getString("_result_"));
        assertEquals("费用报销", opened().getAppName());
        assertEquals("应用不存在", await("portalSkipApps", "{\"app\":\"com.example.none\"}").getString("message"));
    }

    @Test
    public void userInfoLogsInWithCachedCredentialsAndDetailNeedsALogin() throws Exception {
        // Detail info is refused at once while no user is logged in.
        assertEquals("当前未登录", page.ask("getUserDetailInfo", "{}").getString("message"));
        // getUserInfo logs in with the cached id and password, and here the server refuses the
        // wrong password.
        UserData cached = new UserData();
        cached.setUserId("E54321");
        cached.setPassword("wrong");
        AccountManager.saveUserData(cached);
        assertEquals("用户名或密码错误", await("getUserInfo", "{}").getString("message"));

        // Once the correct password is cached, the same call logs in: it returns the token that
        // AccountManager now holds and switches the login status on.
        cached.setPassword("Pass@4321");
        AccountManager.saveUserData(cached);
        JSONObject info = await("getUserInfo", "{}");
        assertEquals("E54321", info.getString("userID"));
        assertEquals("李四", info.getString("userName"));
        assertEquals(AccountManager.getAccessToken(), info.getString("userTokenID"));
        assertTrue(UserAPI.getLoginStatus());

        // After the login above, detail info succeeds and carries the department from the server's
        // user data.
        JSONObject detail = await("getUserDetailInfo", "{}");
        assertEquals("财务部", detail.getString("dept"));
        assertEquals("success", detail.getString("_result_"));
    }
}
