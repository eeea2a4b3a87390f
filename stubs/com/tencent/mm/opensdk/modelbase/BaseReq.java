// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: a request
// that the chat app sends to this app or that this app sends to the chat app.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Writes this request into the extras of the intent that carries it. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.KEY_TYPE, getType());
        bundle.putString(BaseResp.KEY_TRANSACTION, transaction);
        bundle.putString(BaseResp.KEY_OPEN_ID, openId);
    }

    /** Reads this request from the extras of the intent that carries it. */
    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(BaseResp.KEY_TRANSACTION);
        openId = bundle.getString(BaseResp.KEY_OPEN_ID);
    }
}
