package com.tencent.wework.foundation.callback;

/** The end of a host-service call that answers a code, a message and bytes (the same callback as the weworklocal one). */
public interface ICommonPbDataCallback extends com.tencent.weworklocal.foundation.callback.ICommonPbDataCallback {
}
