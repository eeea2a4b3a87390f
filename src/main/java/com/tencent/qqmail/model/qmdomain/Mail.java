package com.tencent.qqmail.model.qmdomain;

/**
 * A mail of the mail store.
 */
public class Mail {
    private final MailInformation information;
    private final MailStatus status = new MailStatus();

    public Mail(MailInformation information) {
        this.information = information;
    }

    public MailInformation getInformation() {
        return information;
    }

    public MailStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Mail(id=" + information.getId() + ", accountId=" + information.getAccountId()
                + ", subject=" + information.getSubject() + ")";
    }
}
