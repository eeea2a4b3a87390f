/*
 * Receives the stages of a remote search: SearchMailQueueHandler calls onSuccess, then onMoveOn or
 * onComplete, and onError.
 */
package com.tencent.qqmail.model.mail.watcher;

import com.tencent.qqmail.model.qmdomain.Mail;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

import java.util.ArrayList;

/**
 * Told (through Watchers) how a remote mail search goes.
 */
public interface SearchMailWatcher {
    /**
     * isRunning carries the handler's hasMore flag: true is followed by onMoveOn, false by
     * onComplete.
     */
    void onSuccess(String keyword, ArrayList<Mail> mails, boolean isRunning);

    void onLock(String keyword, int accountId, int personalCnt);

    void onProcess(String keyword, long mailId);

    void onError(String keyword, QMNetworkError error, boolean isRunning);

    void onComplete(String keyword);

    void onMoveOn(String keyword);
}
