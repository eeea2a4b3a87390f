package com.tencent.qqmail.xmail.datasource.net.model.xmappcomm;

/**
 * Connection security of one side of a mail account.
 */
public enum EmailSecurityType {
    EMLSEC_PLAIN_TEXT(0),
    EMLSEC_SSL(1);

    private final long value;

    EmailSecurityType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
