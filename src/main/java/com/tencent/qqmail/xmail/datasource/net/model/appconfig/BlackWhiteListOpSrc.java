package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * Where a black/white list change came from (BlackwhitelistReq.op_src).
 */
public enum BlackWhiteListOpSrc {
    KBLACKWHITELISTOPSRCMAIL(1);

    private final long value;

    BlackWhiteListOpSrc(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
