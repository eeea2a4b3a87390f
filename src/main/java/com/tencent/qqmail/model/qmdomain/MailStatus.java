/*
 * Eight independent flags of a stored mail, all false on a new object. Mail creates one per
 * instance, and callers change it in place through getStatus. No setter touches another flag, so
 * marking a mail starred leaves unread as it was.
 */
package com.tencent.qqmail.model.qmdomain;

/**
 * The flags of a stored mail.
 */
public class MailStatus {
    private boolean conversation;
    private boolean userDeleted;
    private boolean forward;
    private boolean reply;
    private boolean starred;
    /**
     * Starts false, so a new MailStatus reads as already read until setUnread(true).
     */
    private boolean unread;
    private boolean firstShowForward;
    private boolean attach;

    public boolean isConversation() {
        return conversation;
    }

    public void setConversation(boolean conversation) {
        this.conversation = conversation;
    }

    public boolean isUserDeleted() {
        return userDeleted;
    }

    public void setUserDeleted(boolean userDeleted) {
        this.userDeleted = userDeleted;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isFirstShowForward() {
        return firstShowForward;
    }

    public void setFirstShowForward(boolean firstShowForward) {
        this.firstShowForward = firstShowForward;
    }

    /**
     * This flag is read as hasAttach and written as setHasAttach, unlike the is/set pairs of the
     * other flags.
     */
    public boolean hasAttach() {
        return attach;
    }

    public void setHasAttach(boolean attach) {
        this.attach = attach;
    }
}
