package com.tencent.qqmail.account.model;

import com.tencent.qqmail.account.login.exmail.net.model.ProtocolSyncMail;

/**
 * How a mailbox whose mail moved to the business mailbox stands: the state of the move and, while
 * the client keeps its data, the protocol mailbox kept.
 */
public class MxAccountData {
    private int mx_to_biz_state;
    private boolean keep_client_data;
    private ProtocolSyncMail keep_client_msg;

    public int getMxToBizState() {
        return mx_to_biz_state;
    }

    public boolean isKeepClientData() {
        return keep_client_data;
    }

    public ProtocolSyncMail getKeepClientMsg() {
        return keep_client_msg;
    }
}
