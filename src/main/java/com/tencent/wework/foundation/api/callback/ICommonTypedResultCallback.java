package com.tencent.wework.foundation.api.callback;

/**
 * The end of a host-service call that answers a typed value: the result code (0 = success), the
 * message of a failure, and the value.
 */
public interface ICommonTypedResultCallback<T> {
    void onResult(int errorCode, String errMsg, T data);
}
