// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: the answer a
// mini-program returns when it goes back to this app.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {
    public static final int TYPE = 19;

    private WXLaunchMiniProgram() {
    }

    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            extMsg = bundle.getString("wx_mini_program_ext_msg");
        }
    }
}
