package com.tencent.qqmail.model.qmdomain;

/**
 * A tag the server sets on a mail.
 */
public class SystemTag {
    public static final SystemTag Approval = new SystemTag(1);
    public static final SystemTag ICS = new SystemTag(2);

    private final int tagId;

    public SystemTag(int tagId) {
        this.tagId = tagId;
    }

    public int getTagId() {
        return tagId;
    }
}
