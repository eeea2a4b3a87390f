// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: receives the
// requests and answers that handleIntent reads from an intent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
