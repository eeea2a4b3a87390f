package com.tencent.wework.foundation.callback;

/** The end of a host-service call that answers a result, passed through to the host (the same callback as the weworklocal one). */
public interface ICommonResultDataCallback extends com.tencent.weworklocal.foundation.callback.ICommonResultDataCallback {
}
