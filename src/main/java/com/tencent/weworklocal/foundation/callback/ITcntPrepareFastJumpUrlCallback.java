package com.tencent.weworklocal.foundation.callback;

/** The end of a prepared fast jump-URL request (passed through to the host). */
public interface ITcntPrepareFastJumpUrlCallback {
}
