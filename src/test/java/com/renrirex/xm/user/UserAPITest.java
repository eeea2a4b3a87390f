/*
 * Tests UserAPI login and token refresh, UserService detail and token checks, and AccountManager's
 * cached user, all against a local AppstoreServer loaded from users.json. Result turns the CAS
 * callback into one value, "ok" on success or the failure code. Result.await runs the main looper
 * until that value is set. Setup points HttpManager at the server, with no trailing slash here,
 * and clears the cached account and login flag so each test starts with no user. Stopping the
 * server gives the server-error path.
 */
package com.renrirex.xm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.xm.MainLooper;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.entity.LoginRequest;
import com.renrirex.xm.user.utils.UserService;
import com.renrirex.xm.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class UserAPITest {

    private AppstoreServer server;

    @Before
    public void startServer() throws Exception {
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        HttpManager.init(server.address());
        AccountManager.clearCache();
        AccountManager.setLoginStatus(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** success -> "ok", fail -> its code. */
    private static final class Result implements UserAPI.CasCallback {
        /**
         * Null means no callback yet; success stores "ok" and fail stores its int code, so one
         * value can be compared against both outcomes.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void success(UserData userData) {
            value.set("ok");
        }

        @Override
        public void fail(int code, String message) {
            value.set(code);
        }

        Object await() {
            MainLooper.until(() -> value.get() != null);
            return value.get();
        }
    }

    /**
     * Wraps a login in a Result and waits for it, returning "ok" or the failure code.
     */
    private Object login(String userId, String password) {
        Result result = new Result();
        UserAPI.login(new LoginRequest(userId, password), result);
        return result.await();
    }

    @Test
    public void loginRefreshDetailAndTokenCheck() {
        // the old id W012345 signs in as D12345
        assertEquals("ok", login("W012345", "Pass@1234"));
        // The checks that follow read the id, name, password and token times back through
        // AccountManager.
        UserAPI.loginSuccess(AccountManager.getUserData());
        assertEquals("D12345", AccountManager.getUserId());
        assertEquals("张三", AccountManager.getUserName());
        assertEquals("Pass@1234", AccountManager.getUserData().getPassword());
        // Right after login the token passes the expiry-time check and is not reported as expired.
        assertTrue(AccountManager.tokenExpTimeCheck());
        assertFalse(AccountManager.isTokenExpired());
        String first = AccountManager.getAccessToken();

        Result refreshed = new Result();
        // A refresh with the current user data succeeds and stores a different access token.
        UserAPI.refresh(AccountManager.getUserData(), refreshed);
        assertEquals("ok", refreshed.await());
        assertNotEquals(first, AccountManager.getAccessToken());

        // what was saved comes back after the memory is cleared
        AccountManager.updateUserDataHolder(new UserData());
        // Reloading from the saved cache restores the user id after the in-memory holder was
        // replaced by an empty UserData.
        AccountManager.loadUserDataFromCache();
        assertEquals("D12345", AccountManager.getUserId());

        AtomicReference<JSONObject> detail = new AtomicReference<>();
        // The detail JSON carries the department but no password key.
        UserService.userDetail(detail::set);
        MainLooper.until(() -> detail.get() != null);
        assertEquals("信息部", detail.get().optString("dept"));
        assertFalse(detail.get().has("password"));

        AtomicReference<Boolean> valid = new AtomicReference<>();
        UserService.checkToken(valid::set);
        MainLooper.until(() -> valid.get() != null);
        assertTrue(valid.get());
    }

    @Test
    public void wrongPasswordAndUnknownUserFailWithTheirCodes() {
        // Each refusal has its own code: wrong password and unknown user.
        assertEquals(UserAPI.LOGIN_PWD_ERROR, login("D12345", "wrong"));
        assertEquals(UserAPI.LOGIN_NO_USER, login("D99999", "Pass@1234"));
        // Failed logins leave no user id cached.
        assertNull(AccountManager.getUserId());
    }

    @Test
    public void staleTokenIsRefusedAndDetailIsNull() {
        UserData stale = new UserData();
        // Refreshing with a token the server does not accept fails with TOKEN_INVALID.
        stale.setAccessToken("not-a-token");
        Result refreshed = new Result();
        UserAPI.refresh(stale, refreshed);
        assertEquals(UserAPI.TOKEN_INVALID, refreshed.await());

        AccountManager.getUserData().setAccessToken("not-a-token");
        // The login flag is set with the bad token in place, so checkToken and userDetail work
        // from that token.
        AccountManager.setLoginStatus(true);
        AtomicReference<Boolean> valid = new AtomicReference<>();
        UserService.checkToken(valid::set);
        MainLooper.until(() -> valid.get() != null);
        assertFalse(valid.get());

        AtomicReference<Object> detail = new AtomicReference<>();
        // A null detail is turned into the string "null", because a null in the reference means no
        // answer has arrived yet.
        UserService.userDetail(d -> detail.set(d == null ? "null" : d));
        MainLooper.until(() -> detail.get() != null);
        assertEquals("null", detail.get());
    }

    @Test
    public void unreachableServiceFailsAsServerError() {
        // An unreachable server makes login fail with UserService.SERVER_ERROR instead of a login
        // code.
        server.stop();
        assertEquals(UserService.SERVER_ERROR, login("D12345", "Pass@1234"));
    }

    @Test
    public void loadingTheCachedUserKeepsTokenAndPasswordOutOfTheLog() throws Exception {
        // the sandbox keeps statics between tests while each test gets new app files
        Field isInit = XLog.class.getDeclaredField("isInit");
        // Resets XLog so this test's log files are new and decodeLog's first output file holds
        // only this test's lines.
        isInit.setAccessible(true);
        ((AtomicBoolean) isInit.get(null)).set(false);
        XLog.init();
        UserData cached = new UserData();
        cached.setUserId("D12345");
        cached.setPassword("Cached@5678");
        cached.setAccessToken("cached-token");
        // Saving and then loading the cached user writes a load line to the log, which is checked
        // below.
        AccountManager.saveUserData(cached);
        AccountManager.loadUserDataFromCache();
        assertEquals("cached-token", AccountManager.getAccessToken());

        XLog.decodeLog();
        String text = FileUtils.readFile(FileUtils.getAllChildFile("xm_logs_out").get(0));
        // The load is logged, but neither the password nor the token shows up in the decoded text.
        assertTrue(text.contains("I/AccountManager: load user"));
        assertFalse(text.contains("Cached@5678"));
        assertFalse(text.contains("cached-token"));
    }

    @Test
    public void accountTransformAndLoginTypeBits() {
        // An id of W0 plus five digits becomes D plus those digits, and W1 becomes E, so "W012345"
        // gives "D12345". W2 ids and shorter ids stay unchanged.
        assertEquals("D12345", UserAPI.transformAccount("W012345"));
        assertEquals("E12345", UserAPI.transformAccount("W112345"));
        assertEquals("W212345", UserAPI.transformAccount("W212345"));
        assertEquals("W01234", UserAPI.transformAccount("W01234"));
        // With type 3, isMustLogin and isExpiredLogin are both true and isUnAuthLogin is false.
        UserAPI.setLoginType(3);
        assertTrue(UserAPI.isMustLogin());
        assertTrue(UserAPI.isExpiredLogin());
        assertFalse(UserAPI.isUnAuthLogin());
        // Sets the login type back to 0 before reading the login request.
        UserAPI.setLoginType(0);
        assertNotNull(UserAPI.getLoginRequest());
    }
}
