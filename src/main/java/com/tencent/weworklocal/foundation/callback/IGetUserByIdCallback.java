package com.tencent.weworklocal.foundation.callback;

/** The end of a member lookup by id (passed through to the host). */
public interface IGetUserByIdCallback {
}
