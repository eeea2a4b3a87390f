package unnamed;

/**
 * A sign-in handed over by the mail service's app: the address to sign in (alias), the mailbox's
 * address and the auth code. The hand-off waits in getPendingAuth() until the login screen takes it.
 */
public class QqMailAuthSchema {
    private static QqMailAuthSchema pendingAuth;

    public final String alias;
    public final String email;
    private final String authCode;

    public QqMailAuthSchema(String alias, String email, String authCode) {
        this.alias = alias;
        this.email = email;
        this.authCode = authCode;
    }

    public String getEmail() {
        return email;
    }

    public String getAuthCode() {
        return authCode;
    }

    public static synchronized QqMailAuthSchema getPendingAuth() {
        return pendingAuth;
    }

    public static synchronized void setPendingAuth(QqMailAuthSchema auth) {
        pendingAuth = auth;
    }

    @Override
    public String toString() {
        return "QqMailAuthSchema(alias=" + alias + ", email=" + email + ")";
    }
}
