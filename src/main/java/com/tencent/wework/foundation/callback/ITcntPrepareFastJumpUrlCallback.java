package com.tencent.wework.foundation.callback;

/** The end of a prepared fast jump-URL request, passed through to the host (the same callback as the weworklocal one). */
public interface ITcntPrepareFastJumpUrlCallback extends com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback {
}
