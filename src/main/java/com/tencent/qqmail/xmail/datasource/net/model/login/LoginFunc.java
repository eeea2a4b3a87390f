/*
 * Lists the login request kinds, each with the number sent for it.
 */
package com.tencent.qqmail.xmail.datasource.net.model.login;

/**
 * What a login/app_login request asks for (LoginReq.func).
 */
public enum LoginFunc {
    EM_APPLOGINFUNCTYPE_UIN_GET_SID(1),
    EM_APPLOGINFUNCTYPE_UIN_QQ_GET_PWD(2),
    EM_APPLOGINFUNCTYPE_UIN_WX_GET_PWD(3),
    EM_APPLOGINFUNCTYPE_UIN_GET_ACCT_STATUS(4);

    /**
     * The number that goes into LoginReq.func; ordinal() would be one less.
     */
    private final long value;

    LoginFunc(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
