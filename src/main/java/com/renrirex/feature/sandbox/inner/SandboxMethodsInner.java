/*
 * Method-name constants that the inner plugins return from methodName() to identify themselves.
 */
package com.renrirex.feature.sandbox.inner;

public class SandboxMethodsInner {
    public static final String FUN_CLEAR_CACHE = "clearCache";
    public static final String FUN_GET_CACHE_SIZE = "getCacheSize";
}
