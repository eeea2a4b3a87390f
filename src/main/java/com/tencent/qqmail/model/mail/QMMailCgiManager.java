package com.tencent.qqmail.model.mail;

import com.tencent.qqmail.model.mail.callback.IListCallback;
import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.model.qmdomain.QMFolder;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Brings the server's mails into the store for the mail screens: a sync, a list update, the next page. */
public class QMMailCgiManager {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Syncs the account's inbox; the runnable runs once the sync ended. */
    public void sync(int accountId, Runnable onComplete) {
        executor.submit(() -> {
            syncNow(accountId);
            onComplete.run();
        });
    }

    /** Syncs the folder's account and hands over the ids of its stored mails. */
    public void updateList(QMFolder folder, boolean eagain, IListCallback callback) {
        executor.submit(() -> list(folder, callback));
    }

    /** The next page: the store holds the whole inbox, so it is synced again and listed. */
    public void loadMore(QMFolder folder, IListCallback callback) {
        executor.submit(() -> list(folder, callback));
    }

    private void list(QMFolder folder, IListCallback callback) {
        callback.process();
        if (!QMMailManager.sharedInstance().hasProtocolProfile(folder.getAccountId())) {
            callback.error(new QMNetworkError(0, -1, "account " + folder.getAccountId() + " has no mail server"));
            return;
        }
        syncNow(folder.getAccountId());
        ArrayList<Mail> mails = QMMailManager.sharedInstance().getRecentInboxNormalMailList(folder.getAccountId(), Integer.MAX_VALUE, 0);
        long[] ids = new long[mails.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mails.get(i).getInformation().getId();
        }
        callback.success(ids, false);
    }

    private static void syncNow(int accountId) {
        try {
            QMMailManager.sharedInstance().sync(accountId).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.util.concurrent.ExecutionException e) {
            com.tencent.qqmail.utilities.log.QMLog.logThrowable(5, "QMMailCgiManager", "sync " + accountId + " failed", e);
        }
    }
}
