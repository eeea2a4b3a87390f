package com.tencent.qqmail.xmail.datasource.net.model.addr;

/**
 * Answer of addr/app_addradd: the uid the new contact got.
 */
public class AddraddRsp {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
