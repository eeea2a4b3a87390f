package com.tencent.wework.foundation.common;

/** Precondition checks of the service layer (the same checks as the weworklocal Check). */
public final class Check {
    private Check() {
    }

    public static void checkTrue(boolean condition, String message) {
        com.tencent.weworklocal.foundation.common.Check.checkTrue(condition, message);
    }
}
