package unnamed;

/**
 * Keys of the sign-in requests, under the name the login modules use.
 */
public final class LoginConstants {
    public static final String KEY_SCOPE = QQConstants.KEY_SCOPE;

    private LoginConstants() {
    }
}
