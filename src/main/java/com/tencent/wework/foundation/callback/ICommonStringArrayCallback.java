package com.tencent.wework.foundation.callback;

/** The end of a host-service call that answers strings (the same callback as the weworklocal one). */
public interface ICommonStringArrayCallback extends com.tencent.weworklocal.foundation.callback.ICommonStringArrayCallback {
}
