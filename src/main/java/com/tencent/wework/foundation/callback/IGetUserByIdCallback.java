package com.tencent.wework.foundation.callback;

/** The end of a member lookup by id, passed through to the host (the same callback as the weworklocal one). */
public interface IGetUserByIdCallback extends com.tencent.weworklocal.foundation.callback.IGetUserByIdCallback {
}
