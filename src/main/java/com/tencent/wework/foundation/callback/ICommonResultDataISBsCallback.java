package com.tencent.wework.foundation.callback;

/** The end of a host-service task that answers a code, a message and bytes (a serialized result). */
public interface ICommonResultDataISBsCallback {
    void onResult(int errorCode, String errorMsg, byte[] data);
}
