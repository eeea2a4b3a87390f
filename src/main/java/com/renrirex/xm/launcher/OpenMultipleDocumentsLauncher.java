package com.renrirex.xm.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

/**
 * Lets the user pick documents of the given MIME types; an empty list when none was picked.
 */
public class OpenMultipleDocumentsLauncher extends XActivityResultLauncher<String[], List<Uri>> {

    public OpenMultipleDocumentsLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.OpenMultipleDocuments());
    }
}
