package unnamed;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports a state the code does not expect: an error line in the app's log, with the cause's stack
 * or, when asked for, the stack of the report itself.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(String message, boolean withStack, Throwable cause) {
        if (cause != null) {
            QMLog.logThrowable(Log.ERROR, TAG, message, cause);
        } else if (withStack) {
            QMLog.logThrowable(Log.ERROR, TAG, message, new Throwable("reported here"));
        } else {
            QMLog.log(Log.ERROR, TAG, message);
        }
    }
}
