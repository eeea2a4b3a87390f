package com.tencent.weworklocal.foundation.common;

/** Base of the objects that stand for an engine-side object: its handle, released by Free. */
public abstract class NativeHandleHolder {
    protected long mNativeHandle;

    /** Releases the engine-side object; {@code type} says which kind it is. */
    public void Free(int type) {
        mNativeHandle = 0;
    }
}
