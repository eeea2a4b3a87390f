package com.tencent.weworklocal.foundation.callback;

/** The end of a host-service call that answers strings: result code (0 = success), message, values. */
public interface ICommonStringArrayCallback {
    void onResult(int errorCode, String errorMsg, String[] values);
}
