package com.tencent.wework.foundation.callback;

/** The end of a jump-URL request, passed through to the host (the same callback as the weworklocal one). */
public interface ITcntGetJumpUrlCallback extends com.tencent.weworklocal.foundation.callback.ITcntGetJumpUrlCallback {
}
