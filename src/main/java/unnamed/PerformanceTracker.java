/*
 * Logs elapsed times at INFO. record measures from the process's start. start and end time a named
 * span, kept in a concurrent map, so a span may begin and end on different threads.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

/**
 * Logs how long after the app's start a point of interest (a key) was reached.
 */
public final class PerformanceTracker {
    private static final String TAG = "PerformanceTracker";

    public static final PerformanceTracker instance = new PerformanceTracker();

    private PerformanceTracker() {
    }

    public void record(String key) {
        // Process.getStartElapsedRealtime uses the same elapsedRealtime clock, so the difference
        // is milliseconds since the process began.
        QMLog.log(Log.INFO, TAG, key + " " + (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) + "ms");
    }

    // ---- readmail ----
    public static final PerformanceTracker tracker = instance;
    private final java.util.Map<String, Long> starts = new java.util.concurrent.ConcurrentHashMap<>();

    public void start(String key) {
        starts.put(key, SystemClock.elapsedRealtime());
    }

    public void end(String key) {
        // remove makes each start count once: an end with no start, or a second end, logs nothing.
        // A second start before the end resets the time.
        Long start = starts.remove(key);
        if (start != null) {
            QMLog.log(Log.INFO, TAG, key + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
