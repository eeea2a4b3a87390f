package com.tencent.qqmail.model.mail;

/**
 * The app has no way to do what was asked for this mailbox (a server type it cannot speak, or no
 * server to try): a code and the reason.
 */
public class UnSupportException extends Exception {
    public final int code;

    public UnSupportException(int code, String message) {
        super(message);
        this.code = code;
    }
}
