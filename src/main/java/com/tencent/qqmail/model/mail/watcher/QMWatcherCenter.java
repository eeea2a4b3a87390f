package com.tencent.qqmail.model.mail.watcher;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

import moai.core.watcher.Watchers;

/**
 * Tells the registered watchers (moai Watchers) what the mail part's background work gave.
 */
public final class QMWatcherCenter {
    private QMWatcherCenter() {
    }

    /** Hears the Gmail OAuth steps: the token for an authorization code, the user's profile. */
    public interface GMailWatcher {
        void onGetTokenSuccess(String code, String accessToken, String tokenType, int expiresIn, String refreshToken,
                               String idToken);

        void onGetTokenError(String code, QMNetworkError error);

        void onGetUserInfoSuccess(String accessToken, String id, String email, String name, String picture);

        void onGetUserInfoError(String accessToken, QMNetworkError error);
    }

    /** Hears the nickname sync of an account: the nickname found, or the address it failed for. */
    public interface SyncNickWatcher {
        void onSuccess(int accountId, String nickname);

        void onError(int accountId, String email);
    }

    public static void triggerGMailGetTokenSuccess(String code, String accessToken, String tokenType, int expiresIn,
                                                   String refreshToken, String idToken) {
        Watchers.l(GMailWatcher.class).onGetTokenSuccess(code, accessToken, tokenType, expiresIn, refreshToken, idToken);
    }

    public static void triggerGMailGetTokenError(String code, QMNetworkError error) {
        Watchers.l(GMailWatcher.class).onGetTokenError(code, error);
    }

    public static void triggerGMailGetUserInfoSuccess(String accessToken, String id, String email, String name,
                                                      String picture) {
        Watchers.l(GMailWatcher.class).onGetUserInfoSuccess(accessToken, id, email, name, picture);
    }

    public static void triggerGMailGetUserInfoError(String accessToken, QMNetworkError error) {
        Watchers.l(GMailWatcher.class).onGetUserInfoError(accessToken, error);
    }

    public static void triggerSyncNickSuccess(int accountId, String nickname) {
        Watchers.l(SyncNickWatcher.class).onSuccess(accountId, nickname);
    }

    public static void triggerSyncNickError(int accountId, String email) {
        Watchers.l(SyncNickWatcher.class).onError(accountId, email);
    }

    /** Hears how unlocking a locked folder went (QMUnlockFolderPwdWatcher). */
    public interface UnlockFolderPwdListener {
        void onSuccess(int accountId, int folderId);

        void onError(int accountId, int folderId);

        void onCancel(int accountId, int folderId);

        void onDismiss(int accountId, int folderId);
    }
}
