package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Marks where a sign-in attempt (named by its owner's id) starts and how it ends, as lines in the
 * app's log.
 */
public final class LoginTrace {
    private static final String TAG = "LoginTrace";

    private LoginTrace() {
    }

    public static void start(int id) {
        QMLog.log(Log.INFO, TAG, "start " + id);
    }

    public static void begin(int id) {
        start(id);
    }

    public static void success(int id) {
        QMLog.log(Log.INFO, TAG, "success " + id);
    }

    public static void fail(int id) {
        QMLog.log(Log.INFO, TAG, "fail " + id);
    }

    public static void end(int id) {
        QMLog.log(Log.INFO, TAG, "end " + id);
    }
}
