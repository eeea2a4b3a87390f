package unnamed;

/**
 * Hears the end of a business mailbox's sign-in (QQMailAccount.verifyLogin, startLogin).
 */
public interface LoginCallback {
    void loginFail();

    void loginSuccess();

    void onLoginCallBack(LoginEventResult result);
}
