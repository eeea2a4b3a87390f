package com.tencent.qqmail.xmail.datasource.net.model.calendar;

/**
 * Names a calendar event: the mail it came with (relative_id) and the event's uid.
 */
public class CalendarIdInfo {
    private String relative_id;
    private String uid;

    public String getRelative_id() {
        return relative_id;
    }

    public void setRelative_id(String relative_id) {
        this.relative_id = relative_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
