/*
 * Holds the fields of one translation answer, each returned exactly as set.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

/**
 * Answer of appinfo/translation: the translated body and subject, Base64 when isbase64.
 */
public class TranslationRsp {
    private String mailcontent;
    private String subject;
    /**
     * Tells how to read both mailcontent and subject; a null here must be handled before unboxing.
     */
    private Boolean isbase64;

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

    public Boolean getIsbase64() {
        return isbase64;
    }

    public void setIsbase64(Boolean isbase64) {
        this.isbase64 = isbase64;
    }
}
