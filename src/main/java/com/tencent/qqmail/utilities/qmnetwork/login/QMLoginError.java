package com.tencent.qqmail.utilities.qmnetwork.login;

/**
 * Why a sign-in failed: the server's code, the kind of failure, a sub-code and the server's text.
 */
public class QMLoginError extends Exception {
    public final int code;
    public final int loginErrorType;
    public final int subCode;

    public QMLoginError(int code, int loginErrorType, int subCode, String desp) {
        super(desp);
        this.code = code;
        this.loginErrorType = loginErrorType;
        this.subCode = subCode;
    }

    public int getLoginErrorType() {
        return loginErrorType;
    }
}
