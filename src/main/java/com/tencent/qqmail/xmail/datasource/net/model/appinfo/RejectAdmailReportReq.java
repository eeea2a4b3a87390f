/*
 * Carries one ad-mail report as plain properties that the caller fills; no setter validates or
 * converts its value.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of appinfo/reject_admail_report: an account deleted or disliked an ad mail.
 */
public class RejectAdmailReportReq {
    private XMAppReqBase base;
    /**
     * uin, type and svrid are boxed Longs, so any of them left unset reads back as null, not 0.
     */
    private Long uin;
    private Long type;
    private Long svrid;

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

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getSvrid() {
        return svrid;
    }

    public void setSvrid(Long svrid) {
        this.svrid = svrid;
    }
}
