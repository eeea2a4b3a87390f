package com.renrirex.xm.launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Opens a settings screen (such as the app details) for a result.
 */
public class AppDetailsSettingsLauncher extends XActivityResultLauncher<Intent, ActivityResult> {

    public AppDetailsSettingsLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.StartActivityForResult());
    }
}
