package unnamed;

import com.tencent.qqmail.model.mail.QMMailManager;

/**
 * What the app keeps of an account's mail besides the account itself.
 */
public final class CacheManager {
    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager sharedInstance() {
        return instance;
    }

    /** Drops the account's stored mails; the next sync fetches them again. */
    public void clearAccountCache(int accountId) {
        QMMailManager.sharedInstance().clearAccountMails(accountId);
    }
}
