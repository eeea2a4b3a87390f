package unnamed;

/**
 * Brings the host user's info up to date (UserInfoProvider).
 */
public final class UserInfoRefresher {
    private static final UserInfoRefresher instance = new UserInfoRefresher();

    private UserInfoRefresher() {
    }

    public static UserInfoRefresher get() {
        return instance;
    }

    public void refreshUserInfo() {
        UserInfoProvider.get().updateLoginUserInfoV2(null, true);
    }
}
