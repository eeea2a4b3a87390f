package com.tencent.qqmail.model.qmdomain;

/**
 * A mail address with its name, as the address book and a mail's sender and receivers hold it.
 */
public class MailContact {
    private String uid;
    private String name;
    private String address;

    public MailContact() {
    }

    public MailContact(String name, String address) {
        this.name = name;
        this.address = address;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
