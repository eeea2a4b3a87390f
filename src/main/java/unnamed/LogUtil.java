package unnamed;

import android.util.Log;

import com.renrirex.xm.log.XLog;

/**
 * The host-app log: each call joins its arguments with spaces (a Throwable adds its stack trace)
 * and writes one line through the app's log files (XLog) at the verb's level.
 */
public final class LogUtil {
    private static final int CHUNK = 3000;

    private LogUtil() {
    }

    public static void debug(String tag, Object... args) {
        XLog.d(tag, join(args));
    }

    public static void logDebug(String tag, Object... args) {
        debug(tag, args);
    }

    public static void info(String tag, Object... args) {
        XLog.i(tag, join(args));
    }

    public static void log(String tag, Object... args) {
        info(tag, args);
    }

    public static void logInfo(String tag, Object... args) {
        info(tag, args);
    }

    public static void logMessage(String tag, Object... args) {
        info(tag, args);
    }

    public static void logResult(String tag, Object... args) {
        info(tag, args);
    }

    public static void warn(String tag, Object... args) {
        XLog.w(tag, join(args));
    }

    public static void logWarning(String tag, Object... args) {
        warn(tag, args);
    }

    public static void error(String tag, Object... args) {
        XLog.e(tag, join(args));
    }

    public static void e(String tag, Object... args) {
        error(tag, args);
    }

    public static void logError(String tag, Object... args) {
        error(tag, args);
    }

    public static void exception(String tag, Object... args) {
        error(tag, args);
    }

    /** Writes a text longer than one log line in numbered pieces after a line with its length. */
    public static void logLong(String tag, String title, int length, String text) {
        info(tag, title, "length:", length);
        String body = String.valueOf(text);
        for (int i = 0, part = 0; i < body.length(); i += CHUNK, part++) {
            info(tag, title, part + ":", body.substring(i, Math.min(body.length(), i + CHUNK)));
        }
    }

    static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args == null) {
            return "null";
        }
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }
}
