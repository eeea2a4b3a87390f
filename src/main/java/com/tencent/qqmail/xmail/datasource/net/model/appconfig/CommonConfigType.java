/*
 * Each constant carries the long placed in RequestField.config_type, which is a Long, so callers
 * send getValue(), e.g. 2 for KCOMMONCONFIGSWITCHQQLOGIN2XMAIL.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * Kinds of common config (CommonconfigReq.RequestField.config_type).
 */
public enum CommonConfigType {
    KCOMMONCONFIGGMAILPROXY(1),
    KCOMMONCONFIGSWITCHQQLOGIN2XMAIL(2);

    private final long value;

    CommonConfigType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
