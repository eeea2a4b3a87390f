package com.tencent.qqmail.account.login.exmail.net.model;

/**
 * A business mailbox the server keeps in the user's list of synced mailboxes: its address.
 */
public class CloudSyncMail {
    private String alias;

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "CloudSyncMail(" + alias + ")";
    }
}
