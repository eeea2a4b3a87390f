package unnamed;

import java.util.Calendar;

/** Time helpers. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The start of the local day of the time (ms): the time a list groups and sorts the item under. */
    public static long toSortTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
