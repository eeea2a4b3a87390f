// Stand-in for the chat app's OpenSDK (com.tencent.mm.opensdk), the maker's package: the answer
// the chat app returns, read from the extras of the intent that starts the entry screen.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    /** Extras of the intents exchanged with the chat app. */
    public static final String KEY_TYPE = "wx_command_type";
    public static final String KEY_TRANSACTION = "wx_transaction";
    public static final String KEY_OPEN_ID = "wx_open_id";
    public static final String KEY_ERR_CODE = "wx_err_code";
    public static final String KEY_ERR_STR = "wx_err_str";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE, ErrCode.ERR_COMM);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
        openId = bundle.getString(KEY_OPEN_ID);
    }
}
