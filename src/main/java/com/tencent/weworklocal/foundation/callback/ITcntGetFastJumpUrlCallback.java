package com.tencent.weworklocal.foundation.callback;

/** The end of a fast jump-URL request (passed through to the host). */
public interface ITcntGetFastJumpUrlCallback {
}
