/*
 * Unlike QueryemailtypeReq, the addresses go as bare strings in a list named email; the answer
 * pairs each one with a nickname, so match results by address. The list is stored as given.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of appinfo/email_nickname_sync: the addresses whose nicknames are wanted.
 */
public class EmailNicknameSyncReq {
    private XMAppReqBase base;
    private ArrayList<String> email;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public ArrayList<String> getEmail() {
        return email;
    }

    public void setEmail(ArrayList<String> email) {
        this.email = email;
    }
}
