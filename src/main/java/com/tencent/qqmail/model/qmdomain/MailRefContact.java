package com.tencent.qqmail.model.qmdomain;

/**
 * A person a mail refers to (sender, receiver): name and address.
 */
public class MailRefContact extends MailContact {
    public MailRefContact(String name, String address) {
        super(name, address);
    }
}
