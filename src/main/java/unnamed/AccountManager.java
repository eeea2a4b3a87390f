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
}
