package com.tencent.qqmail.xmail.datasource.net.model.addr;

/**
 * One contact of an account's address book on the server; uid names it there.
 */
public class AddrItem {
    private String uid;
    private String name;
    private String email;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
