package com.tencent.qqmail.model.mail.watcher;

/**
 * Told (through Watchers, as QMWatcherCenter.UnlockFolderPwdListener) how unlocking a locked
 * folder went.
 */
public abstract class QMUnlockFolderPwdWatcher implements QMWatcherCenter.UnlockFolderPwdListener {
    public abstract void onSuccess(int accountId, int folderId);

    public abstract void onError(int accountId, int folderId);

    public abstract void onCancel(int accountId, int folderId);

    public abstract void onDismiss(int accountId, int folderId);
}
