package unnamed;

/**
 * The signed-in user's info from the host app; null until it was set.
 */
public final class UserInfoManager {
    /** The user's attribute flags and corp alias (UTF-8). */
    public static class UserInfo {
        public long attr;
        public byte[] alias = new byte[0];
    }

    private static final UserInfoManager instance = new UserInfoManager();

    private volatile UserInfo userInfo;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
