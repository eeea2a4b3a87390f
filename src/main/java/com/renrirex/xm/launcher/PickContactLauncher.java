package com.renrirex.xm.launcher;

import android.net.Uri;

import unnamed.PickContactContract;
import unnamed.ResultCallback;
import unnamed.ResultCaller;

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
    public PickContactLauncher(ResultCaller caller) {
        super(caller, new PickContactContract());
    }

    /**
     * Launches an activity to handle the picking of a contact.
     *
     * @param callback The object that will receive the callback when the
     *                 picking of a contact is complete.
     */
    public void launch(ResultCallback<Uri> callback) {
        launch(null, null, callback);
    }

}
