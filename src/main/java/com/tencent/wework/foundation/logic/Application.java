package com.tencent.wework.foundation.logic;

/** The host's entry to its services under the host's other package name. */
public final class Application {
    public static com.tencent.weworklocal.foundation.logic.Application getInstance() { return com.tencent.weworklocal.foundation.logic.Application.getInstance(); }
}
