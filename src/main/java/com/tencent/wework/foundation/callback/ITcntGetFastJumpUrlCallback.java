package com.tencent.wework.foundation.callback;

/** The end of a fast jump-URL request, passed through to the host (the same callback as the weworklocal one). */
public interface ITcntGetFastJumpUrlCallback extends com.tencent.weworklocal.foundation.callback.ITcntGetFastJumpUrlCallback {
}
