package com.tencent.weworklocal.foundation.callback;

/** The end of a document session request (passed through to the host). */
public interface IWeDocGetSessionCallback {
}
