/*
 * Each constant carries the long that goes into BlackwhitelistReq.func; adding and deleting for
 * the white and black lists are four separate codes, 1 to 4.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * What an appconfig/blackwhitelist request does (BlackwhitelistReq.func).
 */
public enum BlackwhitelistFunc {
    KADDBWLISTWHITE(1),
    KADDBWLISTBLACK(2),
    KDELBWLISTWHITE(3),
    KDELBWLISTBLACK(4);

    private final long value;

    BlackwhitelistFunc(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
