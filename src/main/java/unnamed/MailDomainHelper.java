package unnamed;

/**
 * The domain of a mail address (as MailAddressUtil gives it).
 */
public final class MailDomainHelper {
    private MailDomainHelper() {
    }

    public static String getDomain(String email) {
        return MailAddressUtil.getDomain(email);
    }

    public static String getDomainType(String email) {
        return getDomain(email);
    }
}
