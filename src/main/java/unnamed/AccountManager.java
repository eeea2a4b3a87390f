package unnamed;

/**
 * The accounts as the mail screens ask for them; they live in AccountManager2's table.
 */
public final class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager shared() {
        return instance;
    }

    public static AccountManager shareInstance() {
        return instance;
    }

    public static AccountManager sharedInstance() {
        return instance;
    }

    public AccountList getAccountList() {
        return AccountManager2.shared().getAccountList();
    }

    public Account getAccountById(int accountId) {
        return getAccountList().getAccountById(accountId);
    }

    /** The host user the account belongs to; the signed-in user's for an unknown account. */
    public long getWwVid(int accountId) {
        Account account = getAccountById(accountId);
        return account != null ? account.getWwVid() : AccountManager2.shared().getCurrentVid(0);
    }

    /** The state of the host user's accounts changed. */
    public void updateAccountVidState(long vid, boolean state) {
        AccountManager2.shared().notifyAccountChanged(vid, state);
    }

    /** The id of the first chat-app (xmail) account, or the fallback given while there is none. */
    public int getFirstWxAccountId(int fallback) {
        for (Account account : getAccountList()) {
            if (account.isXMail()) return account.getId();
        }
        return fallback;
    }
}
