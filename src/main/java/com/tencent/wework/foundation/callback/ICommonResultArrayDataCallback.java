package com.tencent.wework.foundation.callback;

/** The end of a host-service call that answers a list of serialized records (the same callback as the weworklocal one). */
public interface ICommonResultArrayDataCallback extends com.tencent.weworklocal.foundation.callback.ICommonResultArrayDataCallback {
}
