package com.tencent.qqmail.model.mail;

import com.tencent.qqmail.model.mail.callback.IListCallback;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.QMFolder;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

import java.util.ArrayList;

import unnamed.Account;
import unnamed.AccountManager2;

/** Brings the server's mails into the store for the mail screens: a sync, a list update, the next page. */
public class QMMailCgiManager {
    /** Syncs the account's inbox on the store's sync thread; the runnable runs once the sync ended. */
    public void sync(int accountId, Runnable onComplete) {
        Account account = AccountManager2.shared().getAccountList().getAccountById(accountId);
        if (account == null) {
            onComplete.run();
            return;
        }
        QMMailManager.sharedInstance().initSync(account, onComplete);
    }

    /** Syncs the folder's account and hands over the ids of its stored mails. */
    public void updateList(QMFolder folder, boolean eagain, IListCallback callback) {
        callback.process();
        if (!QMMailManager.sharedInstance().hasProtocolProfile(folder.getAccountId())) {
            callback.error(new QMNetworkError(0, -1, "account " + folder.getAccountId() + " has no mail server"));
            return;
        }
        sync(folder.getAccountId(), () -> {
            ArrayList<Mail> mails = QMMailManager.sharedInstance().getRecentInboxNormalMailList(folder.getAccountId(), Integer.MAX_VALUE, 0);
            long[] ids = new long[mails.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = mails.get(i).getInformation().getId();
            }
            callback.success(ids, false);
        });
    }

    /** The next page: the store holds the whole inbox, so it is synced again and listed. */
    public void loadMore(QMFolder folder, IListCallback callback) {
        updateList(folder, false, callback);
    }
}
