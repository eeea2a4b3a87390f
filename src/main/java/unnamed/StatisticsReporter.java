package unnamed;

/**
 * Reports a statistic (a key, its value and an extra text), as MailStatReporter does.
 */
public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    public static void report(String key, long value, String extra) {
        MailStatReporter.reportCount(key, value, extra);
    }
}
