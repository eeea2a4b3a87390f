package unnamed;

import android.os.Looper;

import com.renrirex.xm.utils.ThreadUtils;

/**
 * Runs work on the main thread (at once when already there) or on the app's background pool.
 */
public final class MainThreadHelper {
    private MainThreadHelper() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    /** Always queues the runnable behind what the main thread already has to do. */
    public static void post(Runnable runnable) {
        ThreadUtils.runOnUiThreadDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        ThreadUtils.getThreadPool().execute(runnable);
    }
}
