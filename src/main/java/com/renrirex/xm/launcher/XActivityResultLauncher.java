package com.renrirex.xm.launcher;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import unnamed.LaunchOptions;
import unnamed.ResultCallback;
import unnamed.ResultCaller;
import unnamed.ResultContract;
import unnamed.ResultLauncher;

public class XActivityResultLauncher<I, O> {
    private ResultCallback<O> callback;
    private final ResultCaller caller;
    private final ResultLauncher<I> launcher;

    public XActivityResultLauncher(ResultCaller caller, ResultContract<I, O> contract) {
        this.caller = caller;
        this.launcher = caller.registerForActivityResult(contract, result -> {
            if (callback != null) {
                callback.onActivityResult(result);
                callback = null;
            }
        });
    }

    public void launch(@SuppressLint("UnknownNullness") I input, ResultCallback<O> callback) {
        launch(input, null, callback);
    }

    public void launch(@SuppressLint("UnknownNullness") I input, LaunchOptions options, ResultCallback<O> callback) {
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
