/*
 * Wraps an AndroidX activity-result launcher so each launch supplies its own result callback. The
 * constructor registers the contract once. Each launch stores its callback and starts the
 * launcher, and the registered lambda hands the result to that callback. The getters ask helper
 * functions about the caller.
 */
package com.renrirex.xm.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public class XActivityResultLauncher<I, O> {
    private ActivityResultCallback<O> callback;
    private final ActivityResultCaller caller;
    private final ActivityResultLauncher<I> launcher;

    public XActivityResultLauncher(ActivityResultCaller caller, ActivityResultContract<I, O> contract) {
        this.caller = caller;
        // Registration happens in the constructor, so build this before the caller is started, as
        // AndroidX requires. The callback is cleared after delivery, so it gets one result. A
        // second launch before the first result arrives replaces the pending callback.
        this.launcher = caller.registerForActivityResult(contract, result -> {
            if (callback != null) {
                callback.onActivityResult(result);
                callback = null;
            }
        });
    }

    public void launch(@SuppressLint("UnknownNullness") I input, ActivityResultCallback<O> callback) {
        launch(input, null, callback);
    }

    public void launch(@SuppressLint("UnknownNullness") I input, ActivityOptionsCompat options, ActivityResultCallback<O> callback) {
        this.callback = callback;
        this.launcher.launch(input, options);
    }

    public FragmentActivity getActivity() {
        return XActivityResultCallerKt.getActivity(caller);
    }

    public Context getContext() {
        return XActivityResultCallerKt.getContext(caller);
    }

    public boolean isActivity() {
        return XActivityResultCallerKt.isActivity(caller);
    }

    public boolean isFragment() {
        return XActivityResultCallerKt.isFragment(caller);
    }
}
