/*
 * Sends the request base and one string, content, the text to classify; the answer carries one
 * language code, and nothing here limits the text's length.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of appinfo/checklang: the text whose language is wanted.
 */
public class CheckLangReq {
    private XMAppReqBase base;
    private String content;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
