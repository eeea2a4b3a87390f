/*
 * Holds the fields of one app_close answer as plain properties, each getter returning what its
 * setter stored.
 */
package com.tencent.qqmail.xmail.datasource.net.model.login;

/**
 * Answer of login/app_close: the close ticket, or the recovered account's new password and
 * address.
 */
public class CloseRsp {
    /**
     * Every field is an object type, so any the answer lacks stays null.
     */
    private String ticket;
    private String pwd;
    private String ticket_tag;
    private String email;
    /**
     * A Boolean: null when absent, which throws if unboxed straight into a boolean.
     */
    private Boolean has_secpwd;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTicket_tag() {
        return ticket_tag;
    }

    public void setTicket_tag(String ticket_tag) {
        this.ticket_tag = ticket_tag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getHas_secpwd() {
        return has_secpwd;
    }

    public void setHas_secpwd(Boolean has_secpwd) {
        this.has_secpwd = has_secpwd;
    }
}
