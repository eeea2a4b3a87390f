package com.tencent.wework.foundation.callback;

/** The end of a document session request, passed through to the host (the same callback as the weworklocal one). */
public interface IWeDocGetSessionCallback extends com.tencent.weworklocal.foundation.callback.IWeDocGetSessionCallback {
}
