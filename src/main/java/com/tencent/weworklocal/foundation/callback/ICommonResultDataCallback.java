package com.tencent.weworklocal.foundation.callback;

/** The end of a host-service call that answers a result (passed through to the host). */
public interface ICommonResultDataCallback {
}
