/*
 * Holds one attendee as plain properties; ReplyReq carries it, and Gson writes its fields by name.
 */
package com.tencent.qqmail.xmail.datasource.net.model.xmcalcomm;

/**
 * An attendee of a calendar event and their answer (status).
 */
public class Attendee {
    private String name;
    private String email;
    /**
     * Boxed, so an unset status is null and Gson's defaults leave it out.
     */
    private Long status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
