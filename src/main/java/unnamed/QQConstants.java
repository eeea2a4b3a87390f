package unnamed;

/**
 * Keys of the partner-login SDK's requests.
 */
public final class QQConstants {
    /** The permissions a sign-in asks for. */
    public static final String KEY_SCOPE = "scope";

    private QQConstants() {
    }
}
