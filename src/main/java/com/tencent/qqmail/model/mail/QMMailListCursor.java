package com.tencent.qqmail.model.mail;

import com.tencent.qqmail.model.mail.callback.QMRefreshCallback;
import com.tencent.qqmail.model.qmdomain.Mail;

import java.util.ArrayList;
import java.util.List;

/** The stored mails of an account's inbox, newest first, read again on refresh. */
public class QMMailListCursor {
    private final int accountId;
    private List<Mail> mails = new ArrayList<>();
    private boolean closed;

    QMMailListCursor(int accountId) {
        this.accountId = accountId;
    }

    /** Reads the list from the store again, then tells the callback. */
    public void refresh(QMRefreshCallback callback) {
        if (!closed) {
            mails = QMMailManager.sharedInstance().getRecentInboxNormalMailList(accountId, Integer.MAX_VALUE, 0);
        }
        if (callback != null) {
            callback.onRefreshComplete();
        }
    }

    public int getCount() {
        return mails.size();
    }

    public Mail getItem(int position) {
        return mails.get(position);
    }

    public void close() {
        closed = true;
        mails = new ArrayList<>();
    }
}
