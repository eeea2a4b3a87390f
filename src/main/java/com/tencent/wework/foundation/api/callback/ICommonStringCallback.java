package com.tencent.wework.foundation.api.callback;

/**
 * The end of a host-service call that answers one string: the result code (0 = success) and the
 * value, or the message of a failure.
 */
public interface ICommonStringCallback {
    void onResult(int errorCode, String msgOrValue);
}
