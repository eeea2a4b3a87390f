package com.tencent.qqmail.xmail.datasource.net.model.login;

/**
 * Answer of login/app_register: the device's vid and its password.
 */
public class RegisterRsp {
    private Long vid;
    private String pwd;

    public Long getVid() {
        return vid;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
