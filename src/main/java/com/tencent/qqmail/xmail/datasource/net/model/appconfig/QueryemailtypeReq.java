/*
 * Each address is wrapped in its own EmailInfo rather than sent as a bare string. The answer,
 * QueryemailtypeRsp, returns each address in an EmailTypeInfo with the same email field, so
 * results can be matched by address.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of appconfig/queryemailtype: the addresses whose kind is wanted.
 */
public class QueryemailtypeReq {
    private XMAppReqBase base;
    private ArrayList<EmailInfo> info;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public ArrayList<EmailInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<EmailInfo> info) {
        this.info = info;
    }

    /** One address asked about. */
    public static class EmailInfo {
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
