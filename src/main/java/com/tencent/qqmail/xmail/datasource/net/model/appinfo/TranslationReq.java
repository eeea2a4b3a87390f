/*
 * Holds one translation request as plain properties: the caller sets the text, the two languages
 * and isbase64, and each getter returns what was stored, unchanged.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of appinfo/translation: a mail's body and subject (Base64 when isbase64) to translate
 * from one language to another.
 */
public class TranslationReq {
    private XMAppReqBase base;
    /**
     * Stored as given; only isbase64 tells whether it is Base64, and nothing here encodes or
     * checks it.
     */
    private String mailcontent;
    private String subject;
    private String from;
    private String to;
    /**
     * A Boolean, so unset is null, which is neither true nor false, and unboxing that null into a
     * boolean throws.
     */
    private Boolean isbase64;
    private Long xmuin;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public String getMailcontent() {
        return mailcontent;
    }

    public void setMailcontent(String mailcontent) {
        this.mailcontent = mailcontent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Boolean getIsbase64() {
        return isbase64;
    }

    public void setIsbase64(Boolean isbase64) {
        this.isbase64 = isbase64;
    }

    public Long getXmuin() {
        return xmuin;
    }

    public void setXmuin(Long xmuin) {
        this.xmuin = xmuin;
    }
}
