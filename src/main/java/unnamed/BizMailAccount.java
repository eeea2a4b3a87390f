/*
 * Sets the business-mail account type as soon as it is constructed.
 */
package unnamed;

/**
 * A business-mail account.
 */
public class BizMailAccount extends Account {
    public BizMailAccount() {
        setAccountType(TYPE_BIZ);
    }
}
