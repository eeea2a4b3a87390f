/*
 * Lists what a stored password holds, each with its number.
 */
package com.tencent.qqmail.xmail.datasource.net.model.xmappcomm;

/**
 * What the psw of an EmailProtocolInfo holds.
 */
public enum PasswordType {
    PSWTYPE_PLAIN_TEXT(0),
    PSWTYPE_OAUTHV2REFRESHTOKEN(1),
    PSWTYPE_RIAMAIL(2),
    PSWTYPE_WTLOGINA2(3);

    /**
     * Starts at 0 and equals ordinal() for each constant listed.
     */
    private final long value;

    PasswordType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
