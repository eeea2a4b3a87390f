/*
 * Holds one sign-in entry as plain properties, each getter returning what its setter stored.
 */
package com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm;

/**
 * One sign-in of a mail account in the login record: when, where, through which entrance and
 * device.
 */
public class LoginData {
    /**
     * Boxed, so a missing time is null, not 0.
     */
    private Long time;
    private String city;
    /**
     * entrance is a number and entranceName its text; both are stored independently, so nothing
     * keeps them in step.
     */
    private Long entrance;
    private String entranceName;
    private String device;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getEntrance() {
        return entrance;
    }

    public void setEntrance(Long entrance) {
        this.entrance = entrance;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public void setEntranceName(String entranceName) {
        this.entranceName = entranceName;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
