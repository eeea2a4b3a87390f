/*
 * Pairs the shared request base with the single contact to add; both are null until set, and the
 * new contact's uid comes back in AddraddRsp.
 */
package com.tencent.qqmail.xmail.datasource.net.model.addr;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;

/**
 * Request of addr/app_addradd: adds one contact.
 */
public class AddraddReq {
    private XMAppReqBase base;
    private AddrItem item;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public AddrItem getItem() {
        return item;
    }

    public void setItem(AddrItem item) {
        this.item = item;
    }
}
