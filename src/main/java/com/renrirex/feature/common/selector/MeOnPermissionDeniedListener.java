/*
 * When the selector reports a refused permission, shows a non-cancelable dialog that either opens
 * this app's system settings or dismisses, and in both cases tells the selector false.
 */
package com.renrirex.feature.common.selector;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.renrirex.xm.utils.AppUtils;

import unnamed.DialogBuilder;

/**
 * When the selector's permission is refused, offers the app's settings, as PermissionUtils does.
 */
public class MeOnPermissionDeniedListener implements OnPermissionDeniedListener {

    @Override
    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {
        // Not cancelable, so the dialog closes only through a button and the callback is always
        // answered.
        new DialogBuilder(fragment.requireContext())
                .setTitle(com.renrirex.xm.R.string.txt_need_permission)
                .setMessage(com.renrirex.xm.R.string.txt_grant_external_storage_permission)
                .setCancelable(false)
                .setPositiveButton(com.renrirex.xm.R.string.txt_sure, (dialog, which) -> {
                    AppUtils.launchAppDetailsSettings();
                    // Opening settings grants nothing yet, so this branch also answers false, like
                    // cancel.
                    if (call != null) call.onCall(false);
                })
                .setNegativeButton(com.renrirex.xm.R.string.txt_cancel, (dialog, which) -> {
                    if (call != null) call.onCall(false);
                })
                .show();
    }
}
