package com.renrirex.xm.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Lets the user pick one document of the given MIME types; null when none was picked.
 */
public class OpenDocumentLauncher extends XActivityResultLauncher<String[], Uri> {

    public OpenDocumentLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.OpenDocument());
    }
}
