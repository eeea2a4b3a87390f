/*
 * Holds the fields of one app_login answer as plain properties; nothing here checks which ones the
 * server filled, so a caller reads each through its getter and must allow for null.
 */
package com.tencent.qqmail.xmail.datasource.net.model.login;

/**
 * Answer of login/app_login: a session (sid) or a password (pwd) with the tag of the credential
 * (ticket_tag), and the account's uin, address and status.
 */
public class LoginRsp {
    /**
     * Boxed, so an answer without a uin gives null, not 0.
     */
    private Long uin;
    /**
     * Test sid and pwd for null separately; nothing here sets one from the other.
     */
    private String sid;
    private String pwd;
    private String ticket_tag;
    /**
     * Compare with equals or after unboxing, not ==, since two Long objects of the same value can
     * be different references.
     */
    private Long acct_status;
    private Long closing_time;
    /**
     * new_acct and has_secpwd are Booleans: null unless the answer sets them, and unboxing null
     * throws.
     */
    private Boolean new_acct;
    private Boolean has_secpwd;
    private String email;

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public Long getAcct_status() {
        return acct_status;
    }

    public void setAcct_status(Long acct_status) {
        this.acct_status = acct_status;
    }

    public Long getClosing_time() {
        return closing_time;
    }

    public void setClosing_time(Long closing_time) {
        this.closing_time = closing_time;
    }

    public Boolean getNew_acct() {
        return new_acct;
    }

    public void setNew_acct(Boolean new_acct) {
        this.new_acct = new_acct;
    }

    public Boolean getHas_secpwd() {
        return has_secpwd;
    }

    public void setHas_secpwd(Boolean has_secpwd) {
        this.has_secpwd = has_secpwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
