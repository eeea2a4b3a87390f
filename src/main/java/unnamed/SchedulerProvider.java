package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The threads the mail calls run on.
 */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    /** Network and disk work. */
    public static Scheduler workerScheduler() {
        return Schedulers.io();
    }

    /** Work that may block, such as a call into another process. */
    public static Scheduler scheduler() {
        return Schedulers.io();
    }
}
