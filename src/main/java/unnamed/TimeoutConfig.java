package unnamed;

/**
 * The timeouts (ms) of the protocol sign-in's connections to the mail servers. A login flow sets
 * them before it starts; they stay in effect for the logins after it.
 */
public final class TimeoutConfig {
    public static volatile int readTimeout = 60000;
    public static volatile int connectTimeout = 15000;

    private TimeoutConfig() {
    }
}
