/*
 * Holds only the shared request base; no field here names an account or filters the contacts, and
 * the answer is AddrlistRsp.
 */
package com.tencent.qqmail.xmail.datasource.net.model.addr;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of addr/app_addrlist: the signed-in account's contacts.
 */
public class AddrlistReq {
    private XMAppReqBase base;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }
}
