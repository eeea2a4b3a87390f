package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * A line of the usage statistics in the app's log.
 */
public final class UmaLog {
    private UmaLog() {
    }

    public static void log(String tag, String msg) {
        QMLog.log(Log.INFO, tag, msg);
    }
}
