package unnamed;

/**
 * Counts an event of the usage statistics under its key, as LogEventReporter does.
 */
public final class UmaTracker {
    private UmaTracker() {
    }

    public static void track(String key) {
        LogEventReporter.report(key);
    }
}
