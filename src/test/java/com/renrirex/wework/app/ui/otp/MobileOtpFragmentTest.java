/*
 * Robolectric tests for the one-time-code screen, opened through the host's ext_baowu_open_app JS
 * function against a local stub app-store server. Before each test the server starts from a users
 * file, AppstoreENV is pointed at it and the cached account and login status are reset. openOtp
 * runs the JS call and replays the started intent into CommonFragmentActivity. The logged-in test
 * compares the shown digits with MobileOtpFragment.code for the current or previous 30 s step. The
 * other test expects the failure text when no user is logged in.
 */
package com.renrirex.wework.app.ui.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrirex.app_fun.R;
import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.feature.common.fragment.CommonFragmentActivity;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.user.entity.LoginRequest;
import com.tencent.wwl.jsfunext.api.ExtFuncCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import appstore.AppstoreServer;
import host.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class MobileOtpFragmentTest {

    private AppstoreServer server;

    @Before
    public void startServer() throws Exception {
        // Here the second argument is null, while the helper test passes a directory of files for
        // the server to serve.
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        // the host's start runs AppstoreENV.init, which takes the saved address
        AppstoreENV.setServeAddress(server.address());
        // Clears any user left by another test, so login state here depends only on what this test
        // does.
        AccountManager.clearCache();
        AccountManager.setLoginStatus(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the OTP app the way a page does, through ext_baowu_open_app in the host. */
    private static CommonFragmentActivity openOtp() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Copied into a HashMap so the params map is mutable, since Map.of returns an immutable
        // map.
        Map<String, Object> params = new HashMap<>(Map.of("appCode", "com.renrirex.otp", "appName", "动态口令", "appIcon", "",
                "appType", "1", "appAddress", "https://otp.example/", "versionNo", "1.0"));
        assertTrue(host.callJs("ext_baowu_open_app", params, new ExtFuncCallback() {
            public void onSuccess(Map<String, String> map) {
            }

            public void onFail(Map<String, String> map) {
                // The fail path throws, so a rejected open fails the test at once instead of
                // surfacing later as a wait that never ends.
                throw new AssertionError(map.toString());
            }
        }));
        // The JS call only starts an intent. Building the activity from that intent runs the
        // screen as the app would.
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonFragmentActivity screen = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        assertEquals("动态口令", ((TextView) screen.findViewById(com.renrirex.sdk.R.id.tv_title_text)).getText().toString());
        return screen;
    }

    @Test
    public void showsTheUsersTimeBasedCodeOneDigitPerItem() {
        AtomicBoolean in = new AtomicBoolean();
        UserAPI.login(new LoginRequest("D12345", "Pass@1234"), new UserAPI.CasCallback() {
            public void success(UserData userData) {
                UserAPI.loginSuccess(userData);
                in.set(true);
            }

            public void fail(int code, String message) {
                throw new AssertionError(message);
            }
        });
        // Waits until the login callback has stored the user, because the code request needs a
        // logged-in account.
        MainLooper.until(in::get);

        CommonFragmentActivity screen = openOtp();
        ViewGroup code = screen.findViewById(R.id.fm_otp_ll_code);
        // Digit items appear asynchronously, one item view per digit, so the test waits until the
        // child count equals DIGITS.
        MainLooper.until(() -> code.getChildCount() == MobileOtpFragment.DIGITS);
        // The step is whole seconds divided by 30. For example, 1,700,000,000,000 ms gives
        // 1,700,000,000 s and step 56,666,666. A step boundary may pass between rendering and this
        // line, which is why step - 1 is accepted too.
        long step = System.currentTimeMillis() / 1000 / 30;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < code.getChildCount(); i++) {
            shown.append(((TextView) code.getChildAt(i).findViewById(R.id.item_mobile_otp_tv_value)).getText());
        }
        // The test expects the screen to show codes computed from this secret for the logged-in
        // user.
        byte[] key = MobileOtpFragment.base32("JBSWY3DPEHPK3PXP");
        assertTrue(shown + " is not the code of this or the last step", shown.toString().equals(MobileOtpFragment.code(key, step))
                || shown.toString().equals(MobileOtpFragment.code(key, step - 1)));
        // Only the shape of the tip is checked, because the remaining-seconds number depends on
        // the clock.
        assertTrue(((TextView) screen.findViewById(R.id.fm_otp_tv_tips)).getText().toString().matches("\\d+秒后更新"));

        // RFC 6238 appendix B, SHA1 secret "12345678901234567890" at T = 59 s
        assertEquals("287082", MobileOtpFragment.code(MobileOtpFragment.base32("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"), 59 / 30));
    }

    @Test
    public void notLoggedInShowsTheFailure() {
        CommonFragmentActivity screen = openOtp();
        TextView tips = screen.findViewById(R.id.fm_otp_tv_tips);
        // Without a login the code request fails, the tip shows the failure text and no digit
        // items are added.
        MainLooper.until(() -> tips.getText().toString().equals("获取动态口令失败"));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.fm_otp_ll_code)).getChildCount());
    }
}
