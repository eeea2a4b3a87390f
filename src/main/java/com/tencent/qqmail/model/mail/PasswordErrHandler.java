package com.tencent.qqmail.model.mail;


import com.renrirex.xm.utils.ToastUtils;
import com.tencent.qqmail.utilities.log.QMLog;

import unnamed.Account;

/**
 * A mail server refused an account's password: the state is logged and the user told.
 */
public final class PasswordErrHandler {
    private PasswordErrHandler() {
    }

    public static boolean saveStateAndShowErr(Object who, int state) {
        return saveStateAndShowErr(who, state, null);
    }

    public static boolean saveStateAndShowErr(Object who, int state, String message) {
        String email = who instanceof Account ? ((Account) who).getEmail() : null;
        QMLog.log(5, "PasswordErrHandler", "password error, state: " + state + ", account: " + email);
        ToastUtils.showShort(message == null || message.isEmpty() ? "邮箱密码已失效，请重新登录" : message);
        return true;
    }
}
