/*
 * Shares one main-thread Handler and one cached thread pool across the app. UI work either runs
 * inline or is posted; pending posts can be cancelled by Runnable instance.
 */
package com.renrirex.xm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads on demand, reuses idle ones and ends them after 60 seconds
     * idle.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return POOL;
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, unlike runOnUiThread.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeOnUiThread(Runnable runnable) {
        // Only pending posts of this same Runnable instance are removed; one that already ran is
        // unaffected.
        HANDLER.removeCallbacks(runnable);
    }
}
