package unnamed;

import com.tencent.wework.foundation.model.pb.WwUser;

import engine.CustomerToolEngine;

/** The host's user service: users by vid, from its engine (engine.CustomerToolEngine here). */
public final class UserService2 {
    private static final UserService2 INSTANCE = new UserService2();

    /** The users, one per asked vid in order (an unknown vid gives a user with only its vid). */
    public interface IGetUserByIdCallback {
        void onResult(int errCode, WwUser.User[] users);
    }

    public static UserService2 getInstance() {
        return INSTANCE;
    }

    /** The users of vids (none for null); scene and flags say why they are asked for and change nothing here. */
    public void getUserByIdWithScene(long[] vids, int scene, long flags, IGetUserByIdCallback callback) {
        long[] ids = vids == null ? new long[0] : vids;
        WwUser.User[] users = new WwUser.User[ids.length];
        for (int i = 0; i < ids.length; i++) {
            users[i] = new WwUser.User();
            users[i].remoteId = ids[i];
            String name = CustomerToolEngine.get().userName(ids[i]);
            users[i].name = name == null ? "" : name;
        }
        callback.onResult(0, users);
    }
}
