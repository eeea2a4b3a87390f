package com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of xmspamcheck/xmsafejump: may the app open this address from a mail?
 */
public class SafejumpReq {
    private XMAppReqBase base;
    private String url;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
