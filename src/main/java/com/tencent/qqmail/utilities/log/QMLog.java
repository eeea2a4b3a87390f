package com.tencent.qqmail.utilities.log;

import android.util.Log;

import com.renrirex.xm.log.XLog;

/**
 * The mail part's log: lines at an android.util.Log priority, written through the app's log
 * files (XLog).
 */
public final class QMLog {
    private QMLog() {
    }

    public static void log(int priority, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE:
                XLog.v(tag, msg);
                break;
            case Log.DEBUG:
                XLog.d(tag, msg);
                break;
            case Log.INFO:
                XLog.i(tag, msg);
                break;
            case Log.WARN:
                XLog.w(tag, msg);
                break;
            default:
                XLog.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logThrowable(int priority, String tag, String msg, Throwable throwable) {
        log(priority, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    /** An error object of any kind: a Throwable with its stack, anything else as text. */
    public static void logError(int priority, String tag, String msg, Object error) {
        if (error instanceof Throwable) {
            logThrowable(priority, tag, msg, (Throwable) error);
        } else {
            log(priority, tag, msg + " " + error);
        }
    }
}
