package com.tencent.weworklocal.foundation.callback;

/** The end of a host-service call that answers a code, a message and a list of strings. */
public interface ICommonStringArrayCallback {
    void onResult(int errorCode, String errorMsg, String[] values);
}
