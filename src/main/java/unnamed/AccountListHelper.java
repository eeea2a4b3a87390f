package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of account lists.
 */
public final class AccountListHelper {
    private AccountListHelper() {
    }

    /** The stored accounts of the list that have an address. */
    public static List<Account> copyValid(List<Account> accounts) {
        List<Account> valid = new ArrayList<>();
        for (Account account : accounts) {
            if (account != null && account.getId() != 0 && account.getEmail() != null && !account.getEmail().isEmpty()) {
                valid.add(account);
            }
        }
        return valid;
    }
}
