package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports a statistic about mail domains (a text, or a number with a label) as a line in the app's
 * log.
 */
public final class LogStatDomain {
    private static final String TAG = "LogStatDomain";

    private LogStatDomain() {
    }

    public static void reportString(String key, String value) {
        QMLog.log(Log.INFO, TAG, key + " " + value);
    }

    public static void reportLong(String key, long value, String label) {
        QMLog.log(Log.INFO, TAG, key + " " + value + " " + label);
    }
}
