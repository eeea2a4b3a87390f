// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: the result of
// a payment made in the chat app.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString("wx_pay_prepay_id");
        extData = bundle.getString("wx_pay_ext_data");
    }
}
