package unnamed;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Reports a fault the code noticed to the log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message, boolean fatal, Throwable cause) {
        QMLog.logThrowable(fatal ? 6 : 5, "ErrorReporter", message, cause == null ? new Throwable(message) : cause);
    }
}
