package com.tencent.wework.foundation.callback;

/** The end of a host-service call that answers a code, a sub-code and bytes. */
public interface ICommonResultDataCallback2 {
    void onResult(int errorCode, int subCode, byte[] data);
}
