package com.tencent.qqmail.model.mail.watcher;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/**
 * Told (through Watchers) of a change of mails by their ids.
 */
public abstract class MailUnReadWatcher {
    public abstract void onSuccess(long[] mailIds);

    public abstract void onProcess(long[] mailIds);

    public abstract void onError(long[] mailIds, QMNetworkError error);
}
