/*
 * Holds one app_login request as plain properties; the caller fills the ones its func needs and
 * leaves the rest unset, and nothing here checks that they match.
 */
package com.tencent.qqmail.xmail.datasource.net.model.login;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of login/app_login. func is a LoginFunc value; code is the chat-app sign-in code
 * (WX_GET_PWD); a2, skey, qquin and fpwd are the partner-login credentials (QQ_GET_PWD).
 */
public class LoginReq {
    /**
     * The shared app part; the caller sets it, nothing here builds it.
     */
    private XMAppReqBase base;
    /**
     * Takes LoginFunc.getValue(), not the enum, e.g. 2 for EM_APPLOGINFUNCTYPE_UIN_QQ_GET_PWD.
     */
    private Long func;
    private String device_info;
    /**
     * Boxed, like qquin, so unset stays null instead of 0.
     */
    private Long vid;
    private String code;
    private String a2;
    private String skey;
    private Long qquin;
    private String fpwd;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public Long getFunc() {
        return func;
    }

    public void setFunc(Long func) {
        this.func = func;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public Long getVid() {
        return vid;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public Long getQquin() {
        return qquin;
    }

    public void setQquin(Long qquin) {
        this.qquin = qquin;
    }

    public String getFpwd() {
        return fpwd;
    }

    public void setFpwd(String fpwd) {
        this.fpwd = fpwd;
    }
}
