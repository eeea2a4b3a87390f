package com.renrirex.xm.launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Starts an activity for its result.
 */
public class StartActivityLauncher extends XActivityResultLauncher<Intent, ActivityResult> {

    public StartActivityLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.StartActivityForResult());
    }

    /**
     * callback gets the result code and the returned data.
     */
    public void launch(Intent intent, Callback2<Integer, Intent> callback) {
        launch(intent, result -> callback.invoke(result.getResultCode(), result.getData()));
    }
}
