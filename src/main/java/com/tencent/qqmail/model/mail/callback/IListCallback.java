package com.tencent.qqmail.model.mail.callback;

import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/** Hears a folder's mail list update: the ids of its mails, or the error. */
public interface IListCallback {
    void error(QMNetworkError error);

    void process();

    void success(long[] mailIds, boolean eagain);
}
