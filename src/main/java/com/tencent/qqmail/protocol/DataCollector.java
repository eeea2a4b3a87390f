package com.tencent.qqmail.protocol;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Records detail events of the mail part (an event, the account, a code and a text) in the app's
 * log.
 */
public final class DataCollector {
    private static final String TAG = "DataCollector";

    private DataCollector() {
    }

    public static void logDetailEvent(String event, int accountId, long code, String detail) {
        QMLog.log(Log.INFO, TAG, event + " account " + accountId + " code " + code + " " + detail);
    }
}
