package com.renrirex.xm.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts.PickContact;

/**
 * This class represents a concrete implementation of a PickContactLauncher,
 * which is a subclass of XActivityResultLauncher. It is responsible for
 * launching an activity that handles the picking of a contact.
 */
public class PickContactLauncher extends XActivityResultLauncher<Void, Uri> {

    /**
     * Constructs a new PickContactLauncher.
     *
     * @param caller The object with which the contact-picking launcher is
     *               registered.
     */
    public PickContactLauncher(ActivityResultCaller caller) {
        super(caller, new PickContact());
    }

    /**
     * Launches an activity to handle the picking of a contact.
     *
     * @param callback The object that will receive the callback when the
     *                 picking of a contact is complete.
     */
    public void launch(ActivityResultCallback<Uri> callback) {
        launch(null, null, callback);
    }

}
