package unnamed;

import java.util.Collection;

/**
 * The accounts of one host user (AccountManager2.getAccountListByVid), or a copy of some.
 */
public class VidAccountList extends AccountList {

    public VidAccountList() {
    }

    public VidAccountList(Collection<Account> accounts) {
        super(accounts);
    }
}
