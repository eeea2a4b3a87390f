/*
 * Pairs the request base with a list of contact uids, so one request can delete several contacts.
 * The setter stores the caller's list itself, so later changes to that list show in the request.
 */
package com.tencent.qqmail.xmail.datasource.net.model.addr;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of addr/app_addrdel: deletes the contacts of these uids.
 */
public class AddrdelReq {
    private XMAppReqBase base;
    private ArrayList<String> uids;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public ArrayList<String> getUids() {
        return uids;
    }

    public void setUids(ArrayList<String> uids) {
        this.uids = uids;
    }
}
