package com.tencent.wework.login.api;

import com.tencent.wework.foundation.api.model.IUser;

/**
 * The host app's signed-in user.
 */
public interface LoginUserService {

    /** Hears the signed-in user once its info is up to date. */
    interface UpdateUserInfoCallback {
        void onUpdated(IUser user, LoginUserService service);
    }

    void updateLoginUserInfoV2(UpdateUserInfoCallback callback, boolean force);
}
