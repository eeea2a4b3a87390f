package com.tencent.qqmail.model.mail;

/**
 * Work the app refused to do (the signed-in user changed, ...): a code and why.
 */
public class RejectException extends Exception {
    public final int code;

    public RejectException(int code, String message) {
        super(message);
        this.code = code;
    }
}
