package com.tencent.qqmail.utilities.qmnetwork;

/**
 * A mail server answered a protocol request (a token refresh, ...) with an error: its code and
 * what it said.
 */
public class QMProtocolError extends QMNetworkError {
    public QMProtocolError(int code, String desp) {
        super(TYPE_CGI, code, desp);
    }
}
