package unnamed;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Checks what the code takes for granted; a failed check is logged, not thrown.
 */
public final class AssertUtil {
    private AssertUtil() {
    }

    public static void assertTrue(String message, boolean condition, Throwable cause) {
        if (!condition) {
            QMLog.logThrowable(6, "AssertUtil", "assert failed: " + message, cause == null ? new Throwable(message) : cause);
        }
    }
}
