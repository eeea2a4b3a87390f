package com.tencent.qqmail.xmail.datasource.net.model.xmlistcomm;

import java.util.ArrayList;

/** The sign-ins of one day in the login record. */
public class LoginInfo {
    private String date;
    private ArrayList<LoginData> login_datas;

    public String getDate() {
        return date;
    }

    public ArrayList<LoginData> getLogin_datas() {
        return login_datas;
    }
}
