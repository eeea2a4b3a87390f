// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: the link to
// the chat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Reads the request or answer the intent carries and hands it to the handler; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request to the chat app; false when the chat app cannot be started. */
    boolean sendReq(BaseReq req);
}
