/*
 * Holds one spam report as three plain properties, stored and returned unchanged.
 */
package com.tencent.qqmail.xmail.datasource.net.model.webmgr;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of mgr/spamreport: an account reports a sender's mail as spam.
 */
public class SpamreportReq {
    private XMAppReqBase base;
    /**
     * Boxed, so an unset uin is null; email is stored as given, not parsed or checked.
     */
    private Long uin;
    private String email;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
