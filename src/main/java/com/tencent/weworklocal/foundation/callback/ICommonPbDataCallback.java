package com.tencent.weworklocal.foundation.callback;

/**
 * The end of a host-service call that answers bytes (a message or JSON): the result code
 * (0 = success), its message and the data, null when there is none.
 */
public interface ICommonPbDataCallback {
    void onResult(int errorCode, String errorMsg, byte[] data);
}
