package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;
import com.tencent.wework.foundation.api.model.IUser;
import com.tencent.wework.login.api.LoginUserService;

/**
 * The host app's signed-in user as the mail part knows it (its vid from LoginInfoHolder); the
 * user's info is read locally, so an update calls back at once.
 */
public final class UserInfoProvider implements LoginUserService {
    private static final String TAG = "UserInfoProvider";
    private static final UserInfoProvider instance = new UserInfoProvider();

    private final IUser user = new IUser() {
        @Override
        public String toString() {
            return "IUser(vid=" + LoginInfoHolder.getInstance().getVid() + ")";
        }
    };

    private UserInfoProvider() {
    }

    public static UserInfoProvider get() {
        return instance;
    }

    public static UserInfoProvider getService() {
        return instance;
    }

    @Override
    public void updateLoginUserInfoV2(UpdateUserInfoCallback callback, boolean force) {
        QMLog.log(Log.INFO, TAG, "updateLoginUserInfo " + user + " force " + force);
        if (callback != null) {
            callback.onUpdated(user, this);
        }
    }

    public void getLoginUserInfoV2(UpdateUserInfoCallback callback, boolean force) {
        updateLoginUserInfoV2(callback, force);
    }

    // kf
    public static UserInfoProvider getInstance() { return instance; }

    public boolean isCurrentUserEnterpriseAdmin() { return CorpAdminService.getService().isCurrentEnterpriseAdmin(); }

    // album
    /** The signed-in user's vid. */
    public long getVid() {
        return LoginInfoHolder.getInstance().getVid();
    }
}
