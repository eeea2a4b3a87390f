package com.tencent.qqmail.utilities.qmnetwork;

/**
 * An error code of the mail server's own (the app code of a CGI answer), with its message.
 */
public class QMCGIError extends QMNetworkError {
    public final int appCode;

    public QMCGIError(int appCode) {
        this(appCode, "");
    }

    public QMCGIError(int appCode, String desp) {
        super(TYPE_CGI, appCode, desp);
        this.appCode = appCode;
    }
}
