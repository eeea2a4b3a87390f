/*
 * Mutable head and read data of a stored mail, filled through setters. Mail wraps one and falls
 * back to its text in getContent. The list getters return the stored lists themselves, so adding
 * to a returned list changes this mail. convHash, convCount and sysTagList have no setter here.
 */
package com.tencent.qqmail.model.qmdomain;

/**
 * The head of a stored mail: its id in the store, account, folder, id on the server, subject,
 * sender and date (ms).
 */
public class MailInformation {
    private long id;
    private int accountId;
    private int folderId;
    private String remoteId;
    private String subject;
    private MailContact from;
    /**
     * Milliseconds; 0 until set, so getDate then gives the epoch start rather than null.
     */
    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public MailContact getFrom() {
        return from;
    }

    public void setFrom(MailContact from) {
        this.from = from;
    }

    /**
     * Builds a new Date on every call, so changing the returned object leaves the stored
     * milliseconds as they were.
     */
    public java.util.Date getDate() {
        return new java.util.Date(date);
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * sender is kept apart from from: setting one leaves the other unchanged.
     */
    private MailRefContact sender;
    /**
     * receiverList and ccReceiverList start empty, not null. Only setReceiverList can swap in
     * another list, null included.
     */
    private java.util.ArrayList<MailRefContact> receiverList = new java.util.ArrayList<>();
    private java.util.ArrayList<MailRefContact> ccReceiverList = new java.util.ArrayList<>();
    private String convHash;
    private int convCount;
    private java.util.List<Object> sysTagList = new java.util.ArrayList<>();

    public MailRefContact getSender() {
        return sender;
    }

    public void setSender(MailRefContact sender) {
        this.sender = sender;
    }

    public java.util.ArrayList<MailRefContact> getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(java.util.ArrayList<MailRefContact> receiverList) {
        this.receiverList = receiverList;
    }

    /**
     * No setter exists for the cc list, so callers fill it through the list returned here.
     */
    public java.util.ArrayList<MailRefContact> getCcReceiverList() {
        return ccReceiverList;
    }

    public String getConvHash() {
        return convHash;
    }

    public int getConvCount() {
        return convCount;
    }

    public java.util.List<Object> getSysTagList() {
        return sysTagList;
    }

    // ---- readmail ----
    private String content;
    /**
     * False until setSpam(true).
     */
    private boolean spam;

    /** The mail's text body. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSpam() {
        return spam;
    }

    public void setSpam(boolean spam) {
        this.spam = spam;
    }

    private String messageId;
    /**
     * toList holds MailContact entries and is separate from receiverList; filling one does not
     * fill the other.
     */
    private java.util.ArrayList<MailContact> toList = new java.util.ArrayList<>();
    private MailContact sendContact;
    /**
     * Unlike the other lists, attachList has no initial value: it is null until setAttachList.
     */
    private java.util.ArrayList<Object> attachList;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public java.util.ArrayList<MailContact> getToList() {
        return toList;
    }

    public void setToList(java.util.ArrayList<MailContact> toList) {
        this.toList = toList;
    }

    public MailContact getSendContact() {
        return sendContact;
    }

    public void setSendContact(MailContact sendContact) {
        this.sendContact = sendContact;
    }

    public java.util.ArrayList<Object> getAttachList() {
        return attachList;
    }

    public void setAttachList(java.util.ArrayList<Object> attachList) {
        this.attachList = attachList;
    }
}
