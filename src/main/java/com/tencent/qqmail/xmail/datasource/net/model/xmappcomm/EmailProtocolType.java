package com.tencent.qqmail.xmail.datasource.net.model.xmappcomm;

/**
 * Protocol of one side (receive or send) of a mail account.
 */
public enum EmailProtocolType {
    EMLPROTO_POP3(1),
    EMLPROTO_SMTP(2),
    EMLPROTO_IMAP4(3),
    EMLPROTO_EXCHANGE(4),
    EMLPROTO_ACTIVESYNC(5),
    EMLPROTO_QQMAIL(6);

    private final long value;

    EmailProtocolType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
