/*
 * Installs a process-wide handler for uncaught exceptions. The handler records the throwable
 * through XLog, starts a thread that prepares its own Looper to show a short toast, then kills the
 * process and exits with status 1. Callers get the shared instance from getInstance and call
 * register.
 */
package com.renrirex.xm.log;

import android.os.Looper;
import android.os.Process;

import com.renrirex.xm.utils.ToastUtils;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppCrashHandler";

    /**
     * The JVM creates INSTANCE when HOLDER is first accessed, and class initialization makes that
     * creation happen only once.
     */
    public static class HOLDER {
        public static AppCrashHandler INSTANCE = new AppCrashHandler();
    }

    public static AppCrashHandler getInstance() {
        return HOLDER.INSTANCE;
    }

    public void register() {
        // Replaces whatever default handler was set before; calling it again just sets the same
        // instance again.
        Thread.setDefaultUncaughtExceptionHandler(AppCrashHandler.this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        XLog.e(TAG, "uncaught", e);
        // Toasts need a thread with a Looper, and the crashing thread may not have one, so a new
        // thread prepares its own before showing the message.
        new Thread(() -> {
            Looper.prepare();
            ToastUtils.showShort("内部异常，即将退出");
            Looper.loop();
        }).start();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
