package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

/**
 * Where an address's avatar is (redirect_url), or that it has none (not_found).
 */
public class PhotoSyncContentRsp {
    private String redirect_url;
    private Boolean not_found;

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public Boolean getNot_found() {
        return not_found;
    }

    public void setNot_found(Boolean not_found) {
        this.not_found = not_found;
    }
}
