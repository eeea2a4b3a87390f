/*
 * Turns clicks on one view into an RxJava Observable: each subscription installs a click listener
 * that emits the clicked view until disposed, when the listener is removed again.
 */
package com.renrirex.feature.common.utils.rxbinding;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the view on each click, from the moment of subscription until disposal.
 */
public class ViewClickObservable extends Observable<View> {

    private final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super View> observer) {
        Listener listener = new Listener(view, observer);
        // onSubscribe comes before the listener is set, so the observer holds a disposable before
        // any click can arrive.
        observer.onSubscribe(listener);
        // A view has only one click listener, so a second subscription or other setOnClickListener
        // replaces this one.
        view.setOnClickListener(listener);
    }

    private static final class Listener extends MainThreadDisposable implements View.OnClickListener {
        private final View view;
        private final Observer<? super View> observer;

        Listener(View view, Observer<? super View> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // Clicks arriving after disposal are not emitted.
            if (!isDisposed()) {
                observer.onNext(v);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs onDispose on the main thread, where clearing the view's
            // listener is allowed.
            view.setOnClickListener(null);
        }
    }
}
