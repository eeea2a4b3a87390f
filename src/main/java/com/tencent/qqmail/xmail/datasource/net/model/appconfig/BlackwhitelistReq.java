/*
 * A mutable request with one getter and setter per field and no checks. func holds the long of a
 * BlackwhitelistFunc and op_src that of a BlackWhiteListOpSrc, since both fields are Longs and not
 * the enums; for example KADDBWLISTBLACK.getValue() is 2 and adds addrs to the black list.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of appconfig/blackwhitelist: adds addresses to, or removes them from, the black or
 * white list of an account, named by uin (xmail accounts) or by email.
 */
public class BlackwhitelistReq {
    private XMAppReqBase base;
    private Long func;
    private Boolean force;
    /**
     * Stored as given, so changes the caller makes to the list afterwards show in the request.
     */
    private ArrayList<String> addrs;
    private Long op_src;
    /**
     * uin and email both live here, and the class does not stop a caller from setting both or
     * neither.
     */
    private Long uin;
    private String email;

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

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public ArrayList<String> getAddrs() {
        return addrs;
    }

    public void setAddrs(ArrayList<String> addrs) {
        this.addrs = addrs;
    }

    public Long getOp_src() {
        return op_src;
    }

    public void setOp_src(Long op_src) {
        this.op_src = op_src;
    }

    public Long getUin() {
        return uin;
    }

    public void setUin(Long uin) {
        this.uin = uin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
