/*
 * Lists address kinds, each with the number sent for it.
 */
package com.tencent.qqmail.xmail.datasource.net.model.xmappcomm;

/**
 * Kind of a mail account's address.
 */
public enum EmEmailType {
    EMAILTYPE_QQ(1),
    EMAILTYPE_BIZMAIL(2),
    EMAILTYPE_XMAIL(3),
    EMAILTYPE_FOREIGN(4);

    /**
     * Starts at 1, so it is ordinal() + 1.
     */
    private final long value;

    EmEmailType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
