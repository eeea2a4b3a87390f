/*
 * Extends Mail for a draft: the constructor gives it an empty MailInformation, and its kind starts
 * as a plain compose. Attachments are tracked in two lists, those added and the total.
 */
package com.tencent.qqmail.model.uidomain;

import com.tencent.qqmail.model.qmdomain.AttachInfo;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.MailInformation;

import java.util.ArrayList;
import java.util.UUID;

/** A mail being written: its kind, head, body and the files added to it. */
public class ComposeMailUI extends Mail {
    public enum QMComposeMailType { COMPOSE_TYPE_COMPOSE, COMPOSE_TYPE_REPLY, COMPOSE_TYPE_FORWARD }

    private QMComposeMailType type = QMComposeMailType.COMPOSE_TYPE_COMPOSE;
    private ArrayList<AttachInfo> addAttachInfoList = new ArrayList<>();
    private ArrayList<AttachInfo> totalAttachInfoList = new ArrayList<>();

    public ComposeMailUI() {
        super(new MailInformation());
    }

    /** A new Message-ID for a mail sent from this device. */
    public static String genMessageId() {
        return "<" + UUID.randomUUID() + "@" + System.currentTimeMillis() + ".compose>";
    }

    public QMComposeMailType getType() {
        return type;
    }

    public void setType(QMComposeMailType type) {
        this.type = type;
    }

    public ArrayList<AttachInfo> getAddAttachInfoList() {
        return addAttachInfoList;
    }

    /**
     * Both list setters store the given list itself, so it stays shared with the caller, and null
     * is stored as null.
     */
    public void setAddAttachInfoList(ArrayList<AttachInfo> list) {
        addAttachInfoList = list;
    }

    public ArrayList<AttachInfo> getTotalAttachInfoList() {
        return totalAttachInfoList;
    }

    public void setTotalAttachInfoList(ArrayList<AttachInfo> list) {
        totalAttachInfoList = list;
    }
}
