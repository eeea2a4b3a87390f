package com.tencent.qqmail.utilities.qmnetwork.login;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/**
 * Signing an account in failed: the code the server or the sign-in gave, the kind of failure
 * (LoginResult.isAuthFailure / isRecoverable tell them apart), a further code and the message.
 */
public class QMLoginError extends QMNetworkError {
    public final int loginErrorType;
    public final int subCode;

    public QMLoginError(int code, int loginErrorType, int subCode, String desp) {
        super(TYPE_LOGIN, code, desp);
        this.loginErrorType = loginErrorType;
        this.subCode = subCode;
    }
}
