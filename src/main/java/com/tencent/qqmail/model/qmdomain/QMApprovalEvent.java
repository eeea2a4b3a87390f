package com.tencent.qqmail.model.qmdomain;

/** The approval a mail asks for: the mail's id on the server and its subject. */
public class QMApprovalEvent {
    public final String remoteId;
    public final String subject;

    public QMApprovalEvent(String remoteId, String subject) {
        this.remoteId = remoteId;
        this.subject = subject;
    }
}
