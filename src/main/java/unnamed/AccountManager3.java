package unnamed;

import java.util.Collection;

/**
 * The accounts of one host user (AccountManager2.getAccountListByVid), or a copy of some.
 */
public class AccountManager3 extends AccountList {

    public AccountManager3() {
    }

    public AccountManager3(Collection<Account> accounts) {
        super(accounts);
    }
}
