package com.renrirex.baowuandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.wxapi.WXSDKEngine;

import unnamed.LogUtil;
import unnamed.MainThreadHelper;


/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, ILoginActivity {

    private static final String TAG = "wxEntry";
    private Bundle mBundle = null;

    public static final int REQ_FLAG_WAIT = -2;
    public static final int REQ_FLAG_NULL = -1;
    public static final int REQ_FLAG_SUCC = 0;
    public static final int REQ_FLAG_FAIL = 1;

    /**
     * 记录请求状态：
     * -2 等待服务器返回；
     * 0 表示已请求并得到正确结果；
     * 1 微信请求错误；
     * -1 从未有过微信请求
     */
    public static int isSuccessFlag = REQ_FLAG_NULL;
    private IWXAPI api = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read only for logging, and a failure here is swallowed so that the SDK
        // dispatch below still runs.
        try {
            mBundle = getIntent().getExtras();
            LogUtil.logDebug(TAG, "onCreate:", mBundle);
        } catch (Exception e) {

        }

        // The SDK parses the intent and calls onReq or onResp. The WXEntryActivityCallback chain
        // then sees the same intent, and its boolean result is ignored.
        WXSDKEngine.getInstance().wxApi.handleIntent(getIntent(), this);
        handleIntent(getIntent());

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            mBundle = intent.getExtras();
            LogUtil.logDebug(TAG, "onNewIntent:", mBundle);
        } catch (Exception e) {

        }

        // Storing the new intent makes later getIntent calls return it. Unlike onCreate, this path
        // does not run the callback chain.
        setIntent(intent);

        WXSDKEngine.getInstance().wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.logDebug(TAG, "onReq:", baseReq);
        baseReq.getType();

        ShowMessageFromWX.Req wxReq = null;

        try {
            // The do-while(false) block gives an early exit, and any request other than
            // ShowMessageFromWX is ignored.
            do {
                if (!(baseReq instanceof ShowMessageFromWX.Req)) {
                    return;
                }

                wxReq = (ShowMessageFromWX.Req) baseReq;

                final WXMediaMessage mediaMessage = wxReq.message;

                LogUtil.logInfo(TAG, "onReq:", mediaMessage.messageExt);

                if (mediaMessage.messageExt.startsWith("wxwork://")) {
                    MainThreadHelper.post(() -> {
                        try {
                            Uri uri = Uri.parse(mediaMessage.messageExt);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage(getPackageName());
                            WwUtil.startActivitySafe(WwUtil.appContext, intent);
                        } catch (Throwable e) {
                        }
                    });
                }

            } while (false);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.logInfo(TAG, "onResp ");

        LogUtil.logInfo(TAG, "onResp ", baseResp.transaction, baseResp.errCode, baseResp.errStr,
                baseResp.getType());

        // 19: 拉起小程序的返回
        if (baseResp.getType() == 19) {
            // Only the extMsg of the mini-program response is forwarded.
            String extraData = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            WXSDKEngine.getInstance().onLaunchMiniProgramResp(extraData);
        } else {
            // Login and re-login transactions go to doWhenAuthResp. Only an exact PayResp class
            // goes to onPayResp, and everything else goes to dispatchResp.
            WXSDKEngine.TransactionType transactionType = WXSDKEngine.getInstance().getTransactionType(baseResp);

            if (transactionType == WXSDKEngine.TransactionType.Auth || transactionType == WXSDKEngine.TransactionType.AuthAgain) {
                doWhenAuthResp(baseResp, transactionType);
            } else if (baseResp.getClass().equals(PayResp.class)) {
                WXSDKEngine.getInstance().onPayResp((PayResp) baseResp);
            } else {
                // 其他操作，除微信登录之外的
                WXSDKEngine.getInstance().dispatchResp(baseResp);

                // The flag changes only from REQ_FLAG_WAIT: errCode 0 gives REQ_FLAG_SUCC, and any
                // other code, say -1, gives REQ_FLAG_FAIL.
                if (isSuccessFlag == REQ_FLAG_WAIT) {
                    // 请求了微信，正常返回
                    if (baseResp.errCode == 0) {
                        isSuccessFlag = REQ_FLAG_SUCC;
                    } else {
                        isSuccessFlag = REQ_FLAG_FAIL;
                    }
                }
            }
        }

        // Every branch reaches this call, so the activity closes after a single response.
        finish();
    }

    /**
     * Reports one outcome per call. A response that is not a SendAuth.Resp, or any non-OK code,
     * counts as a failure. Only ERR_USER_CANCEL passes true, and only ERR_OK passes the
     * authorization code to onAuthSuccess.
     */
    private void doWhenAuthResp(BaseResp baseResp, WXSDKEngine.TransactionType transactionType) {
        if (!(baseResp instanceof SendAuth.Resp)) {
            WXSDKEngine.getInstance().onAuthFailed(false);
            return;
        }

        SendAuth.Resp authResp = (SendAuth.Resp) baseResp;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                WXSDKEngine.getInstance().onAuthFailed(false);
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED:
                // 发送失败
                WXSDKEngine.getInstance().onAuthFailed(false);
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WXSDKEngine.getInstance().onAuthFailed(false);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                WXSDKEngine.getInstance().onAuthFailed(true);
                break;

            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // 微信版本过低
                WXSDKEngine.getInstance().onAuthFailed(false);
                break;

            case BaseResp.ErrCode.ERR_OK:
                String code = authResp.code;
                WXSDKEngine.getInstance().onAuthSuccess(code);
                break;

            default:
                WXSDKEngine.getInstance().onAuthFailed(false);
                break;
        }
    }

    private void handleIntent(Intent intent) {
        LogUtil.logDebug(TAG, "handleIntent:", intent);
        WXEntryActivityCallback.Factory.onNewIntent(this, intent);
    }

    /**
     * This method and the two below return fixed true flags.
     */
    public boolean isFullScreen() {
        return true;
    }

    public boolean isLoginActivity() {
        return true;
    }

    public boolean isOrientationUser() {
        return true;
    }

}
