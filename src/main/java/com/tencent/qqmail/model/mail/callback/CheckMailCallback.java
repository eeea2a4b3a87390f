package com.tencent.qqmail.model.mail.callback;

import com.tencent.qqmail.model.qmdomain.QMFolder;

/** Hears a new-mail check: the folders synced, or that no sync ran. */
public interface CheckMailCallback {
    void notSync();

    void onSync(QMFolder[] folders);
}
