package unnamed;

import java.util.ArrayList;

/**
 * The accounts read from the accounts table.
 */
public class AccountList extends ArrayList<Account> {

    public Account getAccountById(int id) {
        for (Account account : this) {
            if (account.getId() == id) {
                return account;
            }
        }
        return null;
    }

    public boolean isXMailAccount(int id) {
        Account account = getAccountById(id);
        return account != null && account.isXMail();
    }
}
