package com.tencent.wework.foundation.api.callback;

/**
 * The end of a host-service call: its result code (0 = success) and the text it hands back (a
 * message, or the value asked for).
 */
public interface ICommonResultCallback {
    void onResult(int errorCode, String data);
}
