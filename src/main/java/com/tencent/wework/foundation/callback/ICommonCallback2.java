package com.tencent.wework.foundation.callback;

/** Progress of a host-service task: the part done and the whole. */
public interface ICommonCallback2 {
    void onResult(int current, int total);
}
