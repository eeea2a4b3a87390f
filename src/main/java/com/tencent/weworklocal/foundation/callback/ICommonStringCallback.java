package com.tencent.weworklocal.foundation.callback;

/** The end of a host-service call that answers a code and one string (a message or the value asked for). */
public interface ICommonStringCallback {
    void onResult(int errorCode, String value);
}
