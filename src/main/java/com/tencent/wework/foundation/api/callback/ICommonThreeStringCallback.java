package com.tencent.wework.foundation.api.callback;

/**
 * The end of a host-service call that answers three strings, with its result code (0 = success).
 */
public interface ICommonThreeStringCallback {
    void onResult(int errorCode, String first, String second, String third);
}
