package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Whether an address is a partner mailbox, the kind that signs in with the partner account's
 * authorization code instead of a password. Its domains are placeholders.
 */
public final class QQMailUtil {
    private static final List<String> DOMAINS = Arrays.asList("freemail.example");

    private QQMailUtil() {
    }

    public static boolean isQQMail(String email) {
        return DOMAINS.contains(MailAddressUtil.getDomain(email));
    }

    public static boolean isQQMailAccount(String email) {
        return isQQMail(email);
    }
}
