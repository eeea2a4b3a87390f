package com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm;

/**
 * The part every xmail app request carries: app version, client kind (2 = this app) and
 * device string.
 */
public class XMAppReqBase {
    private String ver;
    private Long cli;
    private String device;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Long getCli() {
        return cli;
    }

    public void setCli(Long cli) {
        this.cli = cli;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
