package com.tencent.wework.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.common.utils.WwUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LogUtil;
import unnamed.WxConstants;

/**
 * The app's link to the chat app ({@link #wxApi} reads what the chat app sends). Sign-in requests
 * go out through {@link #startAuth}; the answers come back through the entry screens
 * (WXEntryActivity, WXPayEntryActivity), which hand them here: a sign-in answer goes to the
 * callbacks waiting for it, pay and other answers and mini-program results to the listeners.
 */
public final class WXSDKEngine {
    private static final String TAG = "WXSDKEngine";
    private static WXSDKEngine instance;

    /** Which request an answer belongs to, told by the transaction the request carried. */
    public enum TransactionType {
        /** A sign-in. */
        Auth,
        /** A sign-in asked while an earlier one was still waiting. */
        AuthAgain,
        /** Anything this engine did not ask for. */
        Other
    }

    public enum AuthResult {
        SUCCESS, FAIL, CANCEL
    }

    /** Hears a sign-in's end: the code on success, else "". True keeps it for the next sign-in. */
    public interface AuthCallback {
        boolean onAuthResult(AuthResult result, String content);
    }

    /** Hears the answers that are not sign-ins. */
    public interface RespListener {
        void onResp(BaseResp resp);

        /** The text a mini-program returned when it went back to this app. */
        void onLaunchMiniProgramResp(String extMsg);
    }

    public final IWXAPI wxApi;
    private final List<AuthCallback> authCallbacks = new CopyOnWriteArrayList<>();
    private final List<RespListener> listeners = new CopyOnWriteArrayList<>();
    private int transactions;

    private WXSDKEngine() {
        wxApi = WXAPIFactory.createWXAPI(WwUtil.appContext, WxConstants.APP_ID, false);
    }

    public static synchronized WXSDKEngine getInstance() {
        if (instance == null) {
            instance = new WXSDKEngine();
        }
        return instance;
    }

    /**
     * Asks the chat app, from the activity, to sign the user in; the callback hears the answer.
     * False (and no callback kept) when the request could not be sent.
     */
    public boolean startAuth(Activity activity, AuthCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getClass().getSimpleName();
        TransactionType type = authCallbacks.isEmpty() ? TransactionType.Auth : TransactionType.AuthAgain;
        req.transaction = type.name() + "_" + (++transactions);
        authCallbacks.add(callback);
        if (!WXAPIFactory.createWXAPI(activity, WxConstants.APP_ID, false).sendReq(req)) {
            authCallbacks.remove(callback);
            return false;
        }
        return true;
    }

    public void addRespListener(RespListener listener) {
        listeners.add(listener);
    }

    public void removeRespListener(RespListener listener) {
        listeners.remove(listener);
    }

    public TransactionType getTransactionType(BaseResp resp) {
        String transaction = resp.transaction == null ? "" : resp.transaction;
        for (TransactionType type : TransactionType.values()) {
            if (transaction.startsWith(type.name() + "_")) {
                return type;
            }
        }
        return TransactionType.Other;
    }

    public void onAuthSuccess(String code) {
        finishAuth(AuthResult.SUCCESS, code == null ? "" : code);
    }

    public void onAuthFailed(boolean userCancel) {
        finishAuth(userCancel ? AuthResult.CANCEL : AuthResult.FAIL, "");
    }

    private void finishAuth(AuthResult result, String content) {
        LogUtil.info(TAG, "auth", result, "waiting:", authCallbacks.size());
        List<AuthCallback> done = new ArrayList<>();
        for (AuthCallback callback : authCallbacks) {
            if (!callback.onAuthResult(result, content)) {
                done.add(callback);
            }
        }
        authCallbacks.removeAll(done);
    }

    public void onPayResp(PayResp resp) {
        LogUtil.info(TAG, "pay", resp.errCode, resp.prepayId);
        dispatchResp(resp);
    }

    public void dispatchResp(BaseResp resp) {
        for (RespListener listener : listeners) {
            listener.onResp(resp);
        }
    }

    public void onLaunchMiniProgramResp(String extMsg) {
        for (RespListener listener : listeners) {
            listener.onLaunchMiniProgramResp(extMsg);
        }
    }
}
