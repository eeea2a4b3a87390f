package com.tencent.qqmail.utilities.qmnetwork;

/**
 * A failed network call of the mail part: its kind, a code (the HTTP status for an HTTP error, the
 * server's code for a CGI error) and a description (for an HTTP error, the body the server sent).
 */
public class QMNetworkError extends Exception {
    /** The connection failed or the request could not be built. */
    public static final int TYPE_IO = 1;
    /** The server answered with a status outside 2xx. */
    public static final int TYPE_HTTP = 2;
    /** The server answered, with an error code of its own. */
    public static final int TYPE_CGI = 3;
    /** Signing in failed. */
    public static final int TYPE_LOGIN = 4;
    /** The work was given up. */
    public static final int TYPE_CANCEL = 5;

    public final int type;
    public final int code;
    public final String desp;

    public QMNetworkError(int type, int code, String desp) {
        super(desp);
        this.type = type;
        this.code = code;
        this.desp = desp == null ? "" : desp;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(type=" + type + ", code=" + code + ", desp=" + desp + ")";
    }
}
