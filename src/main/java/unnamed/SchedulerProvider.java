package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Rx schedulers of the mail part.
 */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    /** Blocking work: disk, database, network. */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /** The work of the mail server requests (the io threads). */
    public static Scheduler workerScheduler() {
        return Schedulers.io();
    }

    /** Blocking calls to another process (the io threads). */
    public static Scheduler scheduler() {
        return Schedulers.io();
    }

    /** Computing work such as searching mails already loaded. */
    public static Scheduler futureTask() {
        return Schedulers.computation();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
