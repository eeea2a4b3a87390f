// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: the chat app
// asks this app to show a message (its extra info is a link into this app).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    public static final int TYPE = 4;

    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            message = new WXMediaMessage();
            message.messageExt = bundle.getString("wx_message_ext");
        }
    }
}
