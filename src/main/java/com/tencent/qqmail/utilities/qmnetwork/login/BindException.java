package com.tencent.qqmail.utilities.qmnetwork.login;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/**
 * The mailbox signed in, but binding its address to the host user failed (code 10001).
 */
public class BindException extends QMNetworkError {
    public BindException() {
        super(TYPE_LOGIN, 10001, "bind mail failed");
    }
}
