// Stand-in for the chat app's mini-program SDK (com.tencent.mm.api): hears how a launch ended.
package com.tencent.mm.api;

public interface FutureCallback {
    void onComplete();

    void onError(int code, String msg);
}
