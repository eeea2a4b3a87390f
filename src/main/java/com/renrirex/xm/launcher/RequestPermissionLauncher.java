package com.renrirex.xm.launcher;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks for one runtime permission. Like every activity-result launcher it must be made before the
 * caller is started.
 */
public class RequestPermissionLauncher extends XActivityResultLauncher<String, Boolean> {

    private final AppDetailsSettingsLauncher settingsLauncher;

    public RequestPermissionLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.RequestPermission());
        settingsLauncher = new AppDetailsSettingsLauncher(caller);
    }

    /**
     * onGranted runs when the user grants it; onDenied gets a launcher for the app's settings.
     */
    public void launch(String permission, Callback0 onGranted, Callback1<AppDetailsSettingsLauncher> onDenied) {
        launch(permission, granted -> {
            if (Boolean.TRUE.equals(granted)) {
                onGranted.invoke();
            } else {
                onDenied.invoke(settingsLauncher);
            }
        });
    }
}
