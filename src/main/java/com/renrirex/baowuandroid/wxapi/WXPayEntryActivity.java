/*
 * Activity that receives WeChat payment results. onCreate builds its own SDK API for
 * WxConstants.APP_ID and hands it the launch intent, which leads to onResp. An exact PayResp is
 * forwarded to WXSDKEngine and the activity finishes. TPF events are delegated to TpfEventHelper.
 */
package com.renrirex.baowuandroid.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.common.controller.SuperActivity;
import com.tencent.wework.wxapi.WXSDKEngine;

import unnamed.LogUtil;
import unnamed.TpfEvent;
import unnamed.TpfEventHelper;
import unnamed.WxConstants;

public class WXPayEntryActivity extends SuperActivity implements IWXAPIEventHandler {

    private final String TAG = "WXPayEntryActivity";

    private IWXAPI api = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.api = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, false);

        // If the SDK throws while parsing the intent, the activity closes at once rather than
        // waiting for a response.
        try {
            this.api.handleIntent(getIntent(), this);
        } catch (Throwable e) {
            finish();
        }

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logMessage(
                TAG, "WXPayEntryActivity:onResp type: ", resp.getType(), " resp.errCode: ",
                resp.errCode);
        // Only an exact PayResp class reaches dispatchResp, and other types are dropped. finish
        // runs in either case.
        if (resp.getClass().equals(PayResp.class)) {
            WXSDKEngine.getInstance().dispatchResp(resp);
        }

        finish();
    }

    @Override
    public boolean useNewMode() {
        return TpfEventHelper.useNewMode(this);
    }

    @Override
    public void onTPFEvent(TpfEvent event) {
        TpfEventHelper.handleEvent(this, event);
    }
}
