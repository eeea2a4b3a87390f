package com.tencent.qqmail.model.qmdomain;

/**
 * A person of a mail (sender or receiver) or of the address book: name and address, and the uid
 * that names the contact in the account's address book on the server, once it is there.
 */
public class MailContact {
    private String name;
    private String address;
    private String uid;

    public MailContact(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
