package com.tencent.weworklocal.foundation.generateCallback;

/** The end of a host-service call that answers a code, a message and bytes. */
public interface Common_string_arrayB_Callback {
    void onResult(int errorCode, String errorMsg, byte[] data);
}
