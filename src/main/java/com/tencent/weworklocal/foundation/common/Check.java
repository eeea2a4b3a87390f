package com.tencent.weworklocal.foundation.common;

/** Precondition checks of the service layer. */
public final class Check {
    private Check() {
    }

    public static void checkTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
