package unnamed;

/**
 * Holds the one callback that waits for the next mail sign-in to succeed. It hears the success
 * once and is then dropped.
 */
public final class LoginCallbackHolder {
    /** Hears how the sign-in ended: 0 for success, with a message. */
    public interface LoginCallback {
        void onResult(int code, String message);
    }

    private static final LoginCallbackHolder instance = new LoginCallbackHolder();

    private volatile LoginCallback loginCallback;

    private LoginCallbackHolder() {
    }

    public static LoginCallbackHolder getInstance() {
        return instance;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    /** Tells the waiting callback (if any) that the sign-in succeeded, and drops it. */
    public void notifyLoginSuccess() {
        LoginCallback callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            callback.onResult(0, "");
        }
    }
}
