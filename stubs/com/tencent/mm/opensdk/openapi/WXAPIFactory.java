// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package. The chat app
// is a separate program: requests go to it as intents for its package, and its requests and
// answers come back as intents whose extras say what they carry (BaseResp.KEY_*).
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String CHAT_APP_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /**
     * The checkSignature flag is ignored here, whereas in the OpenSDK true makes the SDK verify
     * the chat app's signing certificate before it exchanges intents with it.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
                    return false;
                }
                int type = extras.getInt(BaseResp.KEY_TYPE);
                if (type == ShowMessageFromWX.TYPE) {
                    BaseReq req = new ShowMessageFromWX.Req();
                    req.fromBundle(extras);
                    handler.onReq(req);
                    return true;
                }
                BaseResp resp;
                if (type == SendAuth.TYPE) {
                    resp = new SendAuth.Resp();
                } else if (type == PayResp.TYPE) {
                    resp = new PayResp();
                } else if (type == WXLaunchMiniProgram.TYPE) {
                    resp = new WXLaunchMiniProgram.Resp();
                } else {
                    return false;
                }
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle extras = new Bundle();
                // Unlike the OpenSDK, this stub runs no checkArgs on the request before sending,
                // so a request with missing fields still goes out.
                req.toBundle(extras);
                extras.putString("wx_app_id", appId);
                Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(CHAT_APP_PACKAGE)
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
