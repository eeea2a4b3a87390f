package com.tencent.qqmail.model.uidomain;

import com.tencent.qqmail.folderlist.QMFolderManager;
import com.tencent.qqmail.model.mail.QMMailManager;
import com.tencent.qqmail.model.qmdomain.Mail;

import io.reactivex.Observable;

/** Marks on mails in the mail store. */
public class MailOperate {
    /**
     * Marks the mail as information (mute = true) or not: its sender's mails go to the account's
     * mute folder, or come back from it.
     */
    public Observable<Boolean> starMuteMail(Mail mail, boolean mute) {
        int accountId = mail.getInformation().getAccountId();
        if (mail.getInformation().getFrom() == null || mail.getInformation().getFrom().getAddress() == null) {
            return Observable.error(new IllegalArgumentException("mail " + mail.getInformation().getId() + " has no sender"));
        }
        return QMMailManager.sharedInstance().starMuteAddress(accountId, mail.getInformation().getFrom().getAddress(),
                QMFolderManager.sharedInstance().getMuteFolderId(accountId), mute);
    }

    /** Marks the stored mail unread or read. */
    public void unreadMail(long mailId, boolean unread) {
        QMMailManager.sharedInstance().setMailUnread(mailId, unread);
    }
}
