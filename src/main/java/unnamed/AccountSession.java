package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the accounts of a kind in a list of accounts.
 */
public final class AccountSession {
    private AccountSession() {
    }

    public static List<Account> getAllAccounts(AccountList accounts) {
        return new ArrayList<>(accounts);
    }

    /** The index-th account of the mail app's own servers among the signed-in user's accounts. */
    public static QQMailAccount getQQMailAccount(int index) {
        AccountManager2 manager = AccountManager2.sharedInstance();
        int found = 0;
        for (Account account : manager.getAccountListByVid(manager.getCurrentVid(0))) {
            if (account instanceof QQMailAccount && found++ == index) {
                return (QQMailAccount) account;
            }
        }
        return null;
    }

    public static Account findProtocolAccount(AccountList accounts, String email) {
        for (Account account : accounts) {
            if (account.isProtocolAccount() && account.getEmail() != null && account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    public static Account findBizAccount(AccountList accounts, String email) {
        for (Account account : accounts) {
            if (account.isBizMail() && account.getEmail() != null && account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** The protocol account whose mail moved to the business mailbox. */
    public static Account findMxAccount(AccountList accounts) {
        for (Account account : accounts) {
            if (account.isProtocolAccount() && account.isMxToBiz()) {
                return account;
            }
        }
        return null;
    }

    // ---- readmail ----
    /** The signed-in user's accounts. */
    public static AccountList current() {
        AccountManager2 manager = AccountManager2.sharedInstance();
        return manager.getAccountListByVid(manager.getCurrentVid(0));
    }
}
