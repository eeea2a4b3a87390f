package com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm;

import java.util.ArrayList;

/** A page of a mail account's login record, newest day first. */
public class LoginRecordRsp {
    private ArrayList<LoginInfo> list;

    public ArrayList<LoginInfo> getList() {
        return list;
    }
}
