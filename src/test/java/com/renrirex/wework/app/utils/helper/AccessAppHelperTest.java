/*
 * Robolectric tests for AccessAppHelper.openApp. It looks an app code up on the stub app-store
 * server, then opens an HTML app in HtmlBoxActivity, offers to download and install a missing
 * native app, or deep-links into an installed one. setUp serves a small file named after the
 * meeting app and points AppstoreENV at the server. answer waits for a prompt by its message text
 * and presses a button, and nextStarted pops intents started through the application. The done
 * counter checks that each openApp call with a callback reports completion once, whatever path it
 * takes.
 */
package com.renrirex.wework.app.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.ui.html.HtmlBoxActivity;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class AccessAppHelperTest {

    private static final String MEETING = "com.example.meeting";

    private AppstoreServer server;
    private AppCompatActivity activity;
    /**
     * Incremented by the completion callback, so each test can count how many openApp calls have
     * finished.
     */
    private final AtomicInteger done = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        // A few bytes are enough for the download to have a file to fetch. Its name,
        // code_version.apk, is what the install intent's path must end with.
        Files.write(new File(served, "com.example.meeting_2.0.1.apk").toPath(), new byte[]{'P', 'K', 3, 4});
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), served);
        AppstoreENV.setServeAddress(server.address());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent nextStarted() {
        // Pops the oldest unconsumed intent recorded as started by the application, or returns
        // null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the shown prompt whose message holds the text, and presses one of its buttons. */
    private static void answer(String text, int button) {
        // Prompts appear only after network calls, so this polls until the latest dialog is a
        // showing AlertDialog whose message contains the text. Matching on text tells the
        // not-installed prompt apart from the download-finished prompt.
        MainLooper.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && message != null && message.getText().toString().contains(text);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work queued by the click, such as the next network step or the start of the
        // install.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void htmlAppOpensInHtmlBox() {
        AccessAppHelper.openApp(activity, "com.example.expense", done::incrementAndGet);
        // Completion arrives through the callback after the server lookup, so the test waits for
        // it before checking the started intent.
        MainLooper.until(() -> done.get() == 1);
        Intent started = nextStarted();
        assertEquals(HtmlBoxActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("费用报销", ((AccessApp) started.getSerializableExtra(AccessAppHelper.APP_INFO)).getAppName());

        // An unknown code still completes but starts nothing.
        AccessAppHelper.openApp(activity, "com.example.none", done::incrementAndGet);
        MainLooper.until(() -> done.get() == 2);
        assertNull(nextStarted());
    }

    @Test
    public void missingNativeAppIsDownloadedAndInstalledOnlyOnConfirm() {
        AccessAppHelper.openApp(activity, MEETING, done::incrementAndGet);
        answer("会议室未安装，是否下载安装？", DialogInterface.BUTTON_POSITIVE);
        // Declining the install ends the flow with done at one and no install intent started.
        answer("会议室下载完成，是否立即安装？", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, done.get());
        assertNull(nextStarted());

        AccessAppHelper.openApp(activity, MEETING, done::incrementAndGet);
        answer("会议室未安装", DialogInterface.BUTTON_POSITIVE);
        // Accepting both prompts starts the installer with the package-archive MIME type on the
        // downloaded file.
        answer("会议室下载完成", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, done.get());
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("com.example.meeting_2.0.1.apk"));

        AccessAppHelper.openApp(activity, MEETING, done::incrementAndGet);
        // Declining the download also completes the call, so done reaches 3 with nothing started.
        answer("会议室未安装", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, done.get());
        assertNull(nextStarted());
    }

    @Test
    public void installedNativeAppGetsTheDeepLink() {
        UserData user = new UserData();
        user.setUserId("D12345");
        user.setUserName("张三");
        user.setAccessToken("t1");
        user.setExpTime(99);
        // The saved user's fields become query parameters of the deep link checked below.
        AccountManager.saveUserData(user);
        PackageInfo info = new PackageInfo();
        info.packageName = MEETING;
        shadowOf(activity.getPackageManager()).installPackage(info);
        // For the deep link to resolve, the shadow package manager needs the installed package and
        // an activity whose VIEW filter accepts the app code as its scheme.
        ComponentName auth = new ComponentName(MEETING, MEETING + ".AuthActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(MEETING);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(auth);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(auth, filter);

        // This overload takes no completion callback, so the test waits for a started intent
        // instead.
        AccessAppHelper.openApp(activity, MEETING);
        // peek leaves the intent queued, so nextStarted can pop it next.
        MainLooper.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = nextStarted();
        assertEquals(MEETING, started.getPackage());
        // The test expects the parameters in this order, with deviceId last. Only the prefix is
        // compared, because the deviceId value is not fixed by the test.
        assertTrue(started.getDataString().startsWith(MEETING + "://auth.example:8080/auth?userId=D12345&userName=张三&token=t1&expTime=99&deviceId="));
    }

    @Test
    public void deepLinkKeepsASpacedNameAndABase64Token() {
        UserData user = new UserData();
        user.setUserId("D12345");
        user.setUserName("Zhang San");
        user.setAccessToken("a+b/c==");
        AccountManager.saveUserData(user);
        // getLaunchAppIntent returns the link at once from the saved user. getQueryParameter must
        // give back the space, plus, slash and equals signs unchanged, so the helper has to encode
        // them when building the link.
        Uri link = AccessAppHelper.getLaunchAppIntent(MEETING).getData();
        assertEquals("Zhang San", link.getQueryParameter("userName"));
        assertEquals("a+b/c==", link.getQueryParameter("token"));
    }

    @Test
    public void badAppInfoToasts() {
        // An app with only a code toasts the app-info error first. Adding type "1" then gives the
        // download-address error, and an empty AccessApp gives the missing-code error. Each
        // failure still completes, so done reaches 3.
        AccessApp app = new AccessApp();
        app.setAppCode("x");
        AccessAppHelper.openApp(activity, app, done::incrementAndGet);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("应用信息错误，请重新尝试。", ShadowToast.getTextOfLatestToast());

        app.setAppType("1");
        AccessAppHelper.openApp(activity, app, done::incrementAndGet);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("应用下载地址错误", ShadowToast.getTextOfLatestToast());

        AccessAppHelper.openApp(activity, new AccessApp(), done::incrementAndGet);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("缺少应用英文名", ShadowToast.getTextOfLatestToast());
        assertEquals(3, done.get());
    }
}
