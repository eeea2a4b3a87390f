package com.tencent.wework.foundation.common;

/** Base of the objects that stand for an engine-side object (the same base as the weworklocal one). */
public abstract class NativeHandleHolder extends com.tencent.weworklocal.foundation.common.NativeHandleHolder {
}
