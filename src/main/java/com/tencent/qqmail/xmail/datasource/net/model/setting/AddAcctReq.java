/*
 * Holds one added account as plain properties for the server; the caller fills the fields that fit
 * the account's kind, and nothing here checks uin, ticket or email against email_type.
 */
package com.tencent.qqmail.xmail.datasource.net.model.setting;

import com.tencent.qqmail.xmail.datasource.net.model.xmappcomm.EmailProtocolInfo;
import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * An account added on the device, described for the server: its kind, both protocol sides and
 * the uin and ticket (xmail accounts) or the address (others).
 */
public class AddAcctReq {
    private XMAppReqBase base;
    /**
     * acct_id is boxed as well; null if never set.
     */
    private Long acct_id;
    /**
     * A boxed Long, so unset stays null; it is stored as given, not checked against any enum.
     */
    private Long email_type;
    /**
     * The setters keep the EmailProtocolInfo reference given, so later changes to that object show
     * here too.
     */
    private EmailProtocolInfo recv;
    private EmailProtocolInfo send;
    /**
     * Boxed, so null when unset.
     */
    private Long uin;
    private String ticket;
    private String email;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public Long getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(Long acct_id) {
        this.acct_id = acct_id;
    }

    public Long getEmail_type() {
        return email_type;
    }

    public void setEmail_type(Long email_type) {
        this.email_type = email_type;
    }

    public EmailProtocolInfo getRecv() {
        return recv;
    }

    public void setRecv(EmailProtocolInfo recv) {
        this.recv = recv;
    }

    public EmailProtocolInfo getSend() {
        return send;
    }

    public void setSend(EmailProtocolInfo send) {
        this.send = send;
    }

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
