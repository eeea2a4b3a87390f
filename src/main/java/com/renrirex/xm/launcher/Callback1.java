package com.renrirex.xm.launcher;

public interface Callback1 <I>{
    void invoke(I obj);
}
