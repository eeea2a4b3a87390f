package com.tencent.qqmail.account.model;

/**
 * Where a mailbox sign-in was started: the login source ("from") and the bar of the agent config
 * the screen showed (bar_type).
 */
public class LoginParam {
    /** The agent bar that moves a client's mail into the new mailbox. */
    public static final int BAR_TYPE_CLIENT_TRANSFER = 14;

    private final int from;
    private final int bar_type;
    private boolean isPrefillLogin;

    public LoginParam(int from) {
        this(from, 0);
    }

    public LoginParam(int from, int barType) {
        this.from = from;
        this.bar_type = barType;
    }

    public int getFrom() {
        return from;
    }

    public int getBar_type() {
        return bar_type;
    }

    public boolean isPrefillLogin() {
        return isPrefillLogin;
    }

    public void setPrefillLogin(boolean prefillLogin) {
        isPrefillLogin = prefillLogin;
    }

    /** A sign-in whose mailbox takes over a client's mail (the transfer bar). */
    public boolean isClientTransferMailLogin() {
        return bar_type == BAR_TYPE_CLIENT_TRANSFER;
    }

    @Override
    public String toString() {
        return "LoginParam(from=" + from + ", bar_type=" + bar_type + ", isPrefillLogin=" + isPrefillLogin + ")";
    }
}
