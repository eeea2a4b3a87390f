package com.tencent.weworklocal.foundation.callback;

/** The end of a host-service call that answers a list of serialized records: the result code (0 = success) and the records. */
public interface ICommonResultArrayDataCallback {
    void onResult(int errorCode, byte[][] data);
}
