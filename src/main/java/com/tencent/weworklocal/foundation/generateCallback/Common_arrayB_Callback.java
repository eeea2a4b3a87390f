package com.tencent.weworklocal.foundation.generateCallback;

/** The end of a host-service call that answers a code and bytes. */
public interface Common_arrayB_Callback {
    void onResult(int errorCode, byte[] data);
}
