package com.tencent.qqmail.model.qmdomain;

/**
 * A mail of the mail store.
 */
public class Mail {
    private final MailInformation information;

    public Mail(MailInformation information) {
        this.information = information;
    }

    public MailInformation getInformation() {
        return information;
    }

    @Override
    public String toString() {
        return "Mail(id=" + information.getId() + ", accountId=" + information.getAccountId()
                + ", subject=" + information.getSubject() + ")";
    }
}
