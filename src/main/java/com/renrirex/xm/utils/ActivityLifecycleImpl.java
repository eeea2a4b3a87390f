/*
 * Tracks live activities in one shared list ordered by recency. Creating or resuming an activity
 * moves it to the end, destroying it removes it, and the other lifecycle events are ignored.
 * Callers read the last entry as the top activity or take a copy of the whole list.
 */
package com.renrirex.xm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's live activities in start order; registered by Utils.init.
 */
public class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleImpl INSTANCE = new ActivityLifecycleImpl();

    /**
     * Holds each activity at most once, since toTop removes an activity before adding it.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityLifecycleImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The activity most recently created or resumed, null when none is alive.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /** The live activities, the top one last. */
    public List<Activity> getActivities() {
        // Returns a copy, so changes the caller makes to it do not touch the tracked list.
        return new ArrayList<>(activities);
    }

    private void toTop(Activity activity) {
        // Removing first keeps duplicates out: resuming A in [A, B] gives [B, A].
        activities.remove(activity);
        activities.addLast(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
