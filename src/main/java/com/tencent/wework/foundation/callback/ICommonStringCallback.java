package com.tencent.wework.foundation.callback;

/** The end of a host-service call that answers a code and one string (the same callback as the weworklocal one). */
public interface ICommonStringCallback extends com.tencent.weworklocal.foundation.callback.ICommonStringCallback {
}
