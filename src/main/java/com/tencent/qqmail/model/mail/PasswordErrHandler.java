package com.tencent.qqmail.model.mail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.wework.common.utils.WwUtil;

import unnamed.Account;
import unnamed.R;
import unnamed.Toaster;

/**
 * An account's sign-in was refused for its password: the state is kept for the account (file
 * "password_err", "state_<account id>") and the user is told. States: -1 the password is wrong or
 * no longer valid, -2 the independent (second) password is wrong, -3 the sign-in credential has
 * expired.
 */
public final class PasswordErrHandler {
    private static final String TAG = "PasswordErrHandler";

    private PasswordErrHandler() {
    }

    public static void saveStateAndShowErr(int accountId, int state) {
        saveStateAndShowErr(accountId, state, null);
    }

    public static void saveStateAndShowErr(Account account, int state) {
        saveStateAndShowErr(account.getId(), state, null);
    }

    /** message: the server's text, shown instead of the state's own when given. */
    public static void saveStateAndShowErr(Account account, int state, String message) {
        saveStateAndShowErr(account.getId(), state, message);
    }

    private static void saveStateAndShowErr(int accountId, int state, String message) {
        QMLog.log(Log.WARN, TAG, "account " + accountId + " password state " + state + " " + message);
        WwUtil.appContext.getSharedPreferences("password_err", Context.MODE_PRIVATE).edit()
                .putInt("state_" + accountId, state).apply();
        Toaster.showError(TextUtils.isEmpty(message) ? WwUtil.getString(tipOf(state)) : message);
    }

    private static int tipOf(int state) {
        switch (state) {
            case -2:
                return R.string.secondPasswordError;
            case -3:
                return R.string.xgj_login_err_login_token;
            default:
                return R.string.xgj_login_err_login_pwd;
        }
    }
}
