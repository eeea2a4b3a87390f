package com.tencent.wework.foundation.generateCallback;

/** The end of a host-service call that answers a code and bytes (the same callback as the weworklocal one). */
public interface Common_arrayB_Callback extends com.tencent.weworklocal.foundation.generateCallback.Common_arrayB_Callback {
}
