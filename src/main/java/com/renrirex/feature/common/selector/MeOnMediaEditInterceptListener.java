/*
 * When the user edits a picked image, builds input and output URIs and starts the uCrop editor
 * with the configured options, so the result returns to the given fragment under the selector's
 * request code.
 */
package com.renrirex.feature.common.selector;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Opens the crop editor for an image the user wants to edit; the result goes to outputCropPath.
 */
public class MeOnMediaEditInterceptListener implements OnMediaEditInterceptListener {

    private final String outputCropPath;
    private final UCrop.Options options;

    public MeOnMediaEditInterceptListener(String outputCropPath, UCrop.Options options) {
        this.outputCropPath = outputCropPath;
        this.options = options;
    }

    @Override
    public void onStartMediaEdit(Fragment fragment, LocalMedia currentLocalMedia, int requestCode) {
        String currentEditPath = currentLocalMedia.getAvailablePath();
        Uri inputUri = PictureMimeType.isContent(currentEditPath)
                ? Uri.parse(currentEditPath) : Uri.fromFile(new File(currentEditPath));
        // The millisecond timestamp gives each edit its own file in outputCropPath, so an earlier
        // crop is not overwritten.
        Uri destination = Uri.fromFile(new File(outputCropPath, "CROP_" + System.currentTimeMillis() + ".jpg"));
        // Starting through the fragment sends the crop result to that fragment's activity-result
        // handling with requestCode.
        UCrop.of(inputUri, destination).withOptions(options).startEdit(fragment.requireActivity(), fragment, requestCode);
    }
}
