package com.renrirex.xm.utils;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Holds the application for the static helpers. Before init has run (a content provider is created
 * before Application.onCreate) the application is taken from the running ActivityThread.
 */
public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
        app.registerActivityLifecycleCallbacks(ActivityLifecycleImpl.getInstance());
    }

    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application yet", e);
        }
    }
}
