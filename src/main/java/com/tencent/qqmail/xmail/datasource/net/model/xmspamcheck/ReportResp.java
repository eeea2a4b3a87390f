package com.tencent.qqmail.xmail.datasource.net.model.xmspamcheck;

/**
 * Answer of xmspamcheck/xmreporturljump: the address and whether it is allowed.
 */
public class ReportResp {
    private String url;
    private Boolean allow;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getAllow() {
        return allow;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }
}
