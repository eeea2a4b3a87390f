package unnamed;

import java.util.Locale;

/**
 * Parts of a mail address.
 */
public final class MailAddressUtil {
    private MailAddressUtil() {
    }

    /** The domain after the last "@", in lower case; "" when there is none. */
    public static String getDomain(String email) {
        if (email == null) {
            return "";
        }
        int at = email.lastIndexOf('@');
        return at < 0 ? "" : email.substring(at + 1).trim().toLowerCase(Locale.ROOT);
    }
}
