/*
 * Turns lifecycle callbacks from whatever LifecycleOwner it is registered with into foreground and
 * background notices for registered listeners. onResume reports foreground and onPause reports
 * background. The other callbacks only defer to the interface defaults. One instance lives in the
 * holder class and is created when getInstance first touches that class.
 */
package com.renrirex.xm.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renrirex.xm.log.XLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessObserver implements DefaultLifecycleObserver {

    private static final String TAG = "ProcessObserver";
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
     * inside a callback without a ConcurrentModificationException. The change applies from the
     * next event on. The same listener added twice is notified twice, and one remove drops only
     * one copy.
     */
    private final List<OnAppStatusChangedListener> mStatusListeners;
    public static class ProcessObserverHolder{
        /**
         * The JVM initialises this holder class on first access, which gives lazy, once-only
         * creation without explicit locking.
         */
        public static ProcessObserver INSTANCE = new ProcessObserver();
    }

    private ProcessObserver(){
        mStatusListeners = new CopyOnWriteArrayList<>();
    }

    public static ProcessObserver getInstance(){
        return ProcessObserverHolder.INSTANCE;
    }

    public void addOnAppStatusChangedListener(OnAppStatusChangedListener listener){
        mStatusListeners.add(listener);
    }

    public void removeOnAppStatusChangedListener(OnAppStatusChangedListener listener){
        mStatusListeners.remove(listener);
    }

    private void postStatus(LifecycleOwner owner,boolean isForeground){
        // With no listeners, nothing is dispatched; the owner is only forwarded to listeners.
        if(mStatusListeners.isEmpty())return;
        for (OnAppStatusChangedListener listener : mStatusListeners) {
            if(isForeground){
                listener.onForeground(owner);
            }else{
                listener.onBackground(owner);
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Create, start, stop and destroy produce no status event; they are only passed on to
        // DefaultLifecycleObserver.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        XLog.i(TAG,"onResume");
        // Every resume is reported, so a pause followed by a resume produces background then
        // foreground again.
        postStatus(owner,true);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        XLog.i(TAG,"onPause");
        postStatus(owner,false);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    public interface OnAppStatusChangedListener {
        void onForeground(LifecycleOwner owner);
        void onBackground(LifecycleOwner owner);
    }
}
