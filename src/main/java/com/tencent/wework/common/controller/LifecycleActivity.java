package com.tencent.wework.common.controller;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleCallback;
import unnamed.TpfEvent;
import unnamed.TpfEventHelper;

/**
 * A screen that keeps lifecycle components: each step of its life becomes a page event for
 * onTPFEvent, which by default hands it to the components (TpfEventHelper).
 */
public class LifecycleActivity extends FragmentActivity {
    private final List<ActivityLifecycleCallback> components = new ArrayList<>();

    public void addLifecycleComponent(ActivityLifecycleCallback component) {
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    public void removeLifecycleComponent(ActivityLifecycleCallback component) {
        components.remove(component);
    }

    /** A copy, so a component may remove itself while it is told. */
    public List<ActivityLifecycleCallback> getLifecycleComponents() {
        return new ArrayList<>(components);
    }

    public boolean useNewMode() {
        return TpfEventHelper.useNewMode(this);
    }

    public void onTPFEvent(TpfEvent event) {
        TpfEventHelper.handleEvent(this, event);
    }

    private void raise(int type) {
        if (useNewMode()) {
            onTPFEvent(new TpfEvent(type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        raise(TpfEvent.CREATED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        raise(TpfEvent.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        raise(TpfEvent.PAUSED);
    }

    @Override
    protected void onDestroy() {
        raise(TpfEvent.DESTROYED);
        components.clear();
        super.onDestroy();
    }
}
