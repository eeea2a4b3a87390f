package unnamed;

import com.tencent.qqmail.account.model.AccountType;

/**
 * The kind of mailbox an address belongs to (told by its domain, as AccountType knows them).
 */
public final class MailTypeChecker {
    private MailTypeChecker() {
    }

    /** Whether the address is a corp mailbox. */
    public static boolean isCorpMail(String email) {
        return AccountType.domainOf(email) == AccountType.exmail;
    }
}
