package com.tencent.weworklocal.foundation.callback;

/** The end of a host-service call that answers three strings (passed through to the host). */
public interface ICommonThreeStringCallback {
}
