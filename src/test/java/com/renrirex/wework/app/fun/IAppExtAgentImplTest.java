/*
 * Checks the tabs IAppExtAgentImpl creates, and the sign-in it starts when the process comes back
 * with a leftover signed-in flag and cached user. signedInBefore sets up that state.
 * createFragment then returns the tabs at once, while a new sign-in with the cached password runs
 * against the stub server in the background. A right password replaces the stale token and loads
 * the user's name; a wrong one leaves the account signed out and opens the re-login dialog.
 */
package com.renrirex.wework.app.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.wework.app.ui.globaldialog.GlobalDialogActivity;
import com.renrirex.wework.app.utils.dialog.ReLoginDialog;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.tencent.wwl.appfunext.api.IAppExtAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class IAppExtAgentImplTest {

    private AppstoreServer server;

    @Before
    public void setUp() throws Exception {
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        AppstoreENV.setServeAddress(server.address());
        AccountManager.setLoginStatus(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What an earlier run left: the persisted signed-in flag and the cached user. */
    private static void signedInBefore(String password) {
        // The token stands for one the server no longer accepts, so only the password can restore
        // the session.
        UserData cached = new UserData();
        cached.setUserId("D12345");
        cached.setPassword(password);
        cached.setAccessToken("expired-token");
        AccountManager.cacheUserData(cached);
        // UserAPI keeps the signed-in flag separately from AccountManager's login status, which
        // setUp set to false.
        UserAPI.setLoginStatus(true);
    }

    @Test
    public void tabsAndASignInThatOutlivedTheProcess() {
        signedInBefore("Pass@1234");
        List<IAppExtAgent.FragmentHolder> tabs = new IAppExtAgentImpl().createFragment(RuntimeEnvironment.getApplication());
        // The first tab is the news tab of type 1, and its HomePage argument under home_page
        // points at the news address.
        assertEquals("资讯", tabs.get(0).title);
        assertEquals(1, tabs.get(0).type);
        assertEquals("工作台", tabs.get(1).title);
        assertEquals(AppstoreENV.getNewsAddress(),
                ((com.renrirex.wework.app.entity.bean.HomePage) tabs.get(0).fragment.requireArguments().getSerializable("home_page")).getAddress());

        // the stale token is refused, the cached password signs in again
        MainLooper.until(AccountManager::getLoginStatus);
        assertNotEquals("expired-token", AccountManager.getAccessToken());
        assertEquals("张三", AccountManager.getUserName());
    }

    @Test
    public void changedPasswordAsksForItAgain() {
        signedInBefore("old-password");
        new IAppExtAgentImpl().createFragment(RuntimeEnvironment.getApplication());
        // A rejected password sets the wait-for-relogin flag and starts GlobalDialogActivity,
        // naming ReLoginDialog as the dialog class to show.
        MainLooper.until(AccountManager::isWaitRelogin);
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(ReLoginDialog.class.getName(), dialog.getStringExtra("dialog_class"));
        // AccountManager stays signed out, while the saved UserAPI flag stays true until the user
        // signs in again.
        assertFalse(AccountManager.getLoginStatus());
        assertTrue(UserAPI.getLoginStatus());
        // Clears the static wait flag so it does not carry into later tests.
        AccountManager.setWaitRelogin(false);
    }
}
