package com.renrirex.xm.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.contract.ActivityResultContracts;

import com.renrirex.xm.utils.FileUtils;

/**
 * Takes a photo with the camera app into a given Uri; the result tells whether it was saved.
 */
public class TakePictureLauncher extends XActivityResultLauncher<Uri, Boolean> {

    public TakePictureLauncher(ActivityResultCaller caller) {
        super(caller, new ActivityResultContracts.TakePicture());
    }

    /**
     * Takes a photo into a new image file; callback gets its Uri, or null when none was taken.
     */
    public void launch(Callback1<Uri> callback) {
        Uri uri = FileUtils.formFile(FileUtils.createTmpImgFile());
        launch(uri, saved -> callback.invoke(Boolean.TRUE.equals(saved) ? uri : null));
    }
}
