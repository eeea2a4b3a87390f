package unnamed;

/**
 * A mailbox on an Exchange server.
 */
public class ExchangeAccount extends Account {

    @Override
    public boolean isExchangeAccount() {
        return true;
    }

    /** Ties this mailbox to the business account: it takes that account's host user and uin. */
    public void bindQQMailAccount(QQMailAccount account) {
        setWwVid(account.getWwVid());
        setLoginUin(account.getLoginUin());
        setUinValue(account.getXmailUin());
        if (getId() != 0) {
            AccountManager2.sharedInstance().updateAccount(this);
        }
    }
}
