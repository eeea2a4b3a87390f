/*
 * Holds one calendar reply as three properties and turns itself into JSON with Gson.
 */
package com.tencent.qqmail.xmail.datasource.net.model.calendar;

import com.google.gson.Gson;
import com.tencent.qqmail.xmail.datasource.net.model.xmcalcomm.Attendee;

/**
 * An attendee's answer to a calendar invitation. Its string form is the JSON the calendar CGI
 * takes.
 */
public class ReplyReq {
    /**
     * Field names stay in snake_case because Gson uses them as the JSON keys; renaming one changes
     * the JSON.
     */
    private CalendarIdInfo cal_id;
    private Attendee attendee;
    private Boolean no_response;

    public CalendarIdInfo getCal_id() {
        return cal_id;
    }

    public void setCal_id(CalendarIdInfo cal_id) {
        this.cal_id = cal_id;
    }

    public Attendee getAttendee() {
        return attendee;
    }

    public void setAttendee(Attendee attendee) {
        this.attendee = attendee;
    }

    public Boolean getNo_response() {
        return no_response;
    }

    public void setNo_response(Boolean no_response) {
        this.no_response = no_response;
    }

    @Override
    public String toString() {
        // A new Gson per call; with its defaults, null fields are left out of the output.
        return new Gson().toJson(this);
    }
}
