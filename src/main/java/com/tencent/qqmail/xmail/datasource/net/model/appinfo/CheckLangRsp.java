package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

/**
 * Answer of appinfo/checklang: the language code of the text (zh, en, ...).
 */
public class CheckLangRsp {
    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
