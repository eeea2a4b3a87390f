/*
 * Coordinates login and token refresh. Both delegate to UserService and, on success, save the
 * returned UserData through AccountManager before passing it to the caller's callback; failures
 * pass through unchanged. A separate persisted login flag lives in its own preference file, and
 * loginSuccess and logout keep it in step with AccountManager's in-memory flag and
 * BWPortalProviderUtils. The class also rewrites old seven-character account IDs and reads
 * loginType as bit flags.
 */
package com.renrirex.xm.user;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.renrirex.sdk.R;
import com.renrirex.xm.user.entity.LoginRequest;
import com.renrirex.xm.user.utils.BWPortalProviderUtils;
import com.renrirex.xm.user.utils.UserService;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.SharePrefUtils;
import com.renrirex.xm.utils.ToastUtils;

public class UserAPI {

    //----------------login status------------------------
    public static final int LOGIN_PWD_ERROR = 50002;

    /**
     * loginFailTip compares the incoming status against these codes to choose between a dialog and
     * a toast.
     */
    public static final int LOGIN_NO_PERMISSION = 50003;

    public static final int LOGIN_EMAIL_SUCCESS = 50011;

    public static final int LOGIN_EMAIL_FAIL = 50012;

    public static final int LOGIN_NO_EMAIL = 50013;

    public static final int LOGIN_NO_USER = 50014;

    //----------------decode status------------------------
    public static final int DECRYPT_ERROR = 51000;

    //----------------token status------------------------
    public static final int TOKEN_EXPIRED = 60002;

    public static final int TOKEN_PARSE_ERROR = 60003;

    public static final int TOKEN_INVALID = 60004;

    private static final String LOGIN_STATUS = "login_status";

    private static final String WU_GANG_START_WITH = "W";

    private static final String WU_GANG_START_WITH_W0 = "W0";

    private static final String WU_GANG_START_WITH_W1 = "W1";

    private static final String WU_GANG_START_WITH_E = "E";

    private static final String WU_GANG_START_WITH_D = "D";

    private static final int WU_GANG_ID_LENGTH = 7;

    private static final int WU_GANG_ID_CHANGED_LENGTH = 6;

    public interface CasCallback {
        void success(UserData userData);

        void fail(int code, String message);
    }

    /**
     * Bit flags read by isMustLogin (1), isExpiredLogin (2) and isUnAuthLogin (4); not persisted,
     * so the value is 0 in a new process.
     */
    private static int loginType;

    public static LoginRequest getLoginRequest() {
        UserData userData = AccountManager.getUserData();
        // Built from the shared holder, so it reflects whatever was last loaded or saved,
        // including after a non-forced logout.
        return new LoginRequest(userData.getUserId(), userData.getPassword());
    }

    /**
     * 老的工号去掉W及其后的一位数字：W0开头转为D开头，W1开头转为E开头
     * 注意老的账号均为 W 开头，7位
     */
    public static String transformAccount(String account) {
        // "W012345" becomes "D12345" and "W112345" becomes "E12345". "W212345" and any ID that is
        // not exactly seven characters long stay unchanged. A null account throws
        // NullPointerException.
        if (account.length() == WU_GANG_ID_LENGTH && account.startsWith(WU_GANG_START_WITH)) {
            if (account.startsWith(WU_GANG_START_WITH_W0)) {
                account = WU_GANG_START_WITH_D + account.substring(2);
            } else if (account.startsWith(WU_GANG_START_WITH_W1)) {
                account = WU_GANG_START_WITH_E + account.substring(2);
            }
        }
        return account;
    }

    private static String unTransformAccount(String username) {
        // Reverses transformAccount for six-character IDs: "E12345" becomes "W112345" and "D12345"
        // becomes "W012345"; other input is returned as is.
        if (username.startsWith(WU_GANG_START_WITH_E) && username.length() == WU_GANG_ID_CHANGED_LENGTH) {
            username = WU_GANG_START_WITH_W1 + username.substring(1);
        } else if (username.startsWith(WU_GANG_START_WITH_D) && username.length() == WU_GANG_ID_CHANGED_LENGTH) {
            username = WU_GANG_START_WITH_W0 + username.substring(1);
        }
        return username;
    }

    public static void refresh(UserData userData, CasCallback callback) {
        UserService.refresh(userData, new CasCallback() {

            @Override
            public void success(UserData userData) {
                // Saving first means AccountManager already holds the new token when the caller's
                // success runs.
                AccountManager.saveUserData(userData);
                callback.success(userData);
            }

            @Override
            public void fail(int code, String message) {
                callback.fail(code, message);
            }
        });
    }

    public static void login(LoginRequest request, CasCallback callback) {
        UserService.login(request, new CasCallback() {
            @Override
            public void success(UserData userData) {
                AccountManager.saveUserData(userData);
                callback.success(userData);
            }

            @Override
            public void fail(int code, String message) {
                callback.fail(code, message);
            }
        });
    }

    public static boolean getLoginStatus() {
        // The preference file name and the key are the same string, and the flag is separate from
        // AccountManager's in-memory one.
        return SharePrefUtils.getInstance(LOGIN_STATUS).getBoolean(LOGIN_STATUS);
    }

    public static void setLoginStatus(boolean loginStatus) {
        SharePrefUtils sp = SharePrefUtils.getInstance(LOGIN_STATUS);
        sp.put(LOGIN_STATUS, loginStatus);
    }

    public static void loginSuccess(UserData userData) {
        // Sets the in-memory flag, the persisted flag and the provider data, so all three agree
        // after a successful login.
        AccountManager.setLoginStatus(true);
        UserAPI.setLoginStatus(true);
        BWPortalProviderUtils.saveUserData(userData);
    }

    public static void loginFailTip(Context context, int status, String tip) {
        // These three statuses show a dialog whose only button closes it. Any other status,
        // including LOGIN_PWD_ERROR, shows a centered toast.
        switch (status) {
            case UserAPI.LOGIN_NO_PERMISSION:
            case UserAPI.LOGIN_EMAIL_SUCCESS:
            case UserAPI.LOGIN_NO_EMAIL:
                new AlertDialog.Builder(context, R.style.bw_dialog)
                        .setTitle(AppUtils.getAppName())
                        .setMessage(tip)
                        .setPositiveButton(R.string.txt_sure, null)
                        .show();
                break;
            default:
                ToastUtils.showShortCenter(tip);
                break;
        }
    }

    public static void logout() {
        logout(false);
    }

    public static void setLoginType(int type) {
        loginType = type;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static boolean isExpiredLogin() {
        // For example, loginType 3 makes isMustLogin and isExpiredLogin true and isUnAuthLogin
        // false.
        return (getLoginType() & 2) == 2;
    }

    public static boolean isMustLogin() {
        return (getLoginType() & 1) == 1;
    }

    public static boolean isUnAuthLogin() {
        return (getLoginType() & 4) == 4;
    }

    /**
     * @param force 是否清除用户缓存
     */
    public static void logout(boolean force) {
        AccountManager.setLoginStatus(false);
        UserAPI.setLoginStatus(false);
        BWPortalProviderUtils.clearUserProvider();
        // Without force, the holder and stored JSON keep their fields, so getLoginRequest still
        // returns the saved userId and password.
        if (force) {
            AccountManager.clearCache();
        }
    }

}
