package com.tencent.qqmail.model.mail;

import unnamed.Account;
import unnamed.AccountManager2;

/**
 * The conversation view of the accounts' mails: syncing it fetches the mails of every account of
 * the signed-in user again.
 */
public final class QMConversationSettingManager {
    private static final QMConversationSettingManager instance = new QMConversationSettingManager();

    private QMConversationSettingManager() {
    }

    public static QMConversationSettingManager sharedInstance() {
        return instance;
    }

    public void syncAllAccountConv() {
        AccountManager2 accounts = AccountManager2.sharedInstance();
        for (Account account : accounts.getAccountListByVid(accounts.getCurrentVid(0))) {
            QMMailManager.sharedInstance().sync(account.getId());
        }
    }
}
