/*
 * Sends the request base with a list of PushConfigHandle entries, so several pushed configs can be
 * acknowledged in one call; the list is stored as given, and the answer carries no fields.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of appconfig/pushconfighandle: acknowledges pushed configs.
 */
public class PushconfighandleReq {
    private XMAppReqBase base;
    private ArrayList<PushConfigHandle> handle_list;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public ArrayList<PushConfigHandle> getHandle_list() {
        return handle_list;
    }

    public void setHandle_list(ArrayList<PushConfigHandle> handle_list) {
        this.handle_list = handle_list;
    }
}
