/*
 * Pairs a MailInformation head with a MailStatus that each Mail creates for itself. It adds an
 * optional calendar invitation and a body that getContent builds from the head's text when no body
 * was set.
 */
package com.tencent.qqmail.model.qmdomain;

/**
 * A mail of the mail store.
 */
public class Mail {
    private final MailInformation information;
    /**
     * Never replaced, so flags are changed in place on the object getStatus returns.
     */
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

    /** A calendar invitation carried by the mail: its uid. */
    public static class IcsEvent {
        public String uid;
    }

    private IcsEvent icsEvent;
    private MailContent content;

    public IcsEvent getIcsEvent() {
        return icsEvent;
    }

    public void setIcsEvent(IcsEvent icsEvent) {
        this.icsEvent = icsEvent;
    }

    /** The body: the one set, else the stored text body. */
    public MailContent getContent() {
        // The body is built only on the first call. After that the built body is kept, and later
        // changes to the head's text are not seen. The result is null while neither a set body nor
        // head text exists.
        if (content == null && information.getContent() != null) {
            content = new MailContent();
            content.setBody(information.getContent());
        }
        return content;
    }

    public void setContent(MailContent content) {
        this.content = content;
    }
}
