/*
 * Holds accounts in list order and answers lookups by id, address, login uin or xmail uin. Each
 * lookup is a linear scan that returns the first match, or null. The default-account rules compare
 * each id with the id that QMSettingManager records for the account's vid. refreshAccount replaces
 * an entry with a fresh copy read from AccountManager2's table.
 */
package unnamed;

import com.tencent.qqmail.model.mail.QMSettingManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The accounts read from the accounts table.
 */
public class AccountList extends ArrayList<Account> {

    public AccountList() {
    }

    public AccountList(Collection<Account> accounts) {
        super(accounts);
    }

    public Account getAccountById(int id) {
        for (Account account : this) {
            if (account.getId() == id) {
                return account;
            }
        }
        return null;
    }

    public Account getAccount(int id) {
        return getAccountById(id);
    }

    public List<Account> getAccounts() {
        return this;
    }

    public boolean isXMailAccount(int id) {
        Account account = getAccountById(id);
        return account != null && account.isXMail();
    }

    /**
     * The default account of its vid (QMSettingManager); while none is recorded, the first primary
     * account not suspended, else the first account; null for an empty list.
     */
    public Account getMainAccount() {
        // Example: for [A suspended primary, B primary, C] with no default recorded, A is skipped
        // because it is suspended, and B is returned. For [C non-primary] alone, fallback stays
        // null and get(0) gives C. For an empty list, the isEmpty check returns null instead of
        // calling get(0).
        Account fallback = null;
        for (Account account : this) {
            if (isDefault(account)) {
                return account;
            }
            if (fallback == null && account.isPrimaryAccount() && !account.isSuspended()) {
                fallback = account;
            }
        }
        return fallback != null || isEmpty() ? fallback : get(0);
    }

    /** No account of the list is the recorded default of its vid. */
    public boolean needDefaultAccount() {
        for (Account account : this) {
            if (isDefault(account)) {
                return false;
            }
        }
        return true;
    }

    public Account findByEmail(String email) {
        for (Account account : this) {
            if (account.getEmail() != null && account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Also matches the account type, so the same address under two types counts as two accounts;
     * addAccount uses this to find the row to replace.
     */
    Account findByEmail(String email, int accountType) {
        for (Account account : this) {
            if (account.getAccountType() == accountType && account.getEmail() != null
                    && account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    public QQMailAccount findQQMailAccountByUin(String uin) {
        for (Account account : this) {
            // Only QQMailAccount entries qualify. A null uin matches nothing, and unlike the
            // address lookups the comparison is case-sensitive.
            if (account instanceof QQMailAccount && uin != null && uin.equals(account.getLoginUin())) {
                return (QQMailAccount) account;
            }
        }
        return null;
    }

    /** Reads the account's row again into the list (or drops it when the row is gone). */
    public void refreshAccount(int id) {
        // Reads the whole table again, so the entry is replaced by a newly built object. An id not
        // yet in this list is appended at its end; an id whose row is gone is removed.
        Account stored = AccountManager2.sharedInstance().getAccountList().getAccountById(id);
        for (int i = 0; i < size(); i++) {
            if (get(i).getId() == id) {
                if (stored == null) {
                    remove(i);
                } else {
                    set(i, stored);
                }
                return;
            }
        }
        if (stored != null) {
            add(stored);
        }
    }

    private static boolean isDefault(Account account) {
        // Id 0 is excluded, so an account that has not been stored never counts as the default,
        // whatever the setting returns.
        return account.getId() != 0
                && account.getId() == QMSettingManager.sharedInstance().getDefaultMailAccountID(account.getWwVid());
    }

    /** The user's current account: the main one. */
    public Account current() {
        return getMainAccount();
    }

    // ---- readmail ----
    public Account findByUin(String uin) {
        for (Account account : this) {
            // Compares against the decimal text of the xmail uin, so a uin string with leading
            // zeros or spaces matches nothing.
            if (uin != null && String.valueOf(account.getXmailUin()).equals(uin)) {
                return account;
            }
        }
        return null;
    }

    public Account getCurrentAccount() {
        return current();
    }
}
