package unnamed;

/**
 * Hears the result of a business mailbox's sign-in that LoginManager ran.
 */
public interface LoginListener {
    void onLogin(LoginEventResult result);
}
