package com.tencent.qqmail.model.mail.watcher;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

import java.util.ArrayList;

/**
 * Hears the end of a batch of avatar syncs: the addresses of the batch, or the error.
 */
public interface SyncPhotoWatcher {
    void onSuccess(ArrayList<String> emails);

    void onError(QMNetworkError error);
}
