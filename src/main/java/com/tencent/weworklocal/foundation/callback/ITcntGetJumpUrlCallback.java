package com.tencent.weworklocal.foundation.callback;

/** The end of a jump-URL request (passed through to the host). */
public interface ITcntGetJumpUrlCallback {
}
