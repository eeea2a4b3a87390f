package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports a user event (a name, with a value when there is one) as a line in the app's log.
 */
public final class LogEventReporter {
    private static final String TAG = "LogEventReporter";

    private LogEventReporter() {
    }

    public static void report(String event) {
        QMLog.log(Log.INFO, TAG, "event " + event);
    }

    public static void report(String event, String value) {
        QMLog.log(Log.INFO, TAG, "event " + event + " value " + value);
    }

    public static void reportEvent(String event) {
        report(event);
    }

    public static void reportEvent(String event, String value) {
        report(event, value);
    }

    public static void reportWithValue(String event, String value) {
        report(event, value);
    }

    public static void logEvent(String event, String value) {
        report(event, value);
    }

    /** An event of a group of events (named by its defining class) with a number. */
    public static void reportEventWithValue(Class<?> group, String event, int value) {
        QMLog.log(Log.INFO, TAG, "event " + group.getSimpleName() + "." + event + " value " + value);
    }
}
