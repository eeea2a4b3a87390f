/*
 * Stand-in for the uCrop image-crop editor (lucksiege's fork, io.github.lucksiege:ucrop), which no
 * registry serves. It keeps the crop options that OptionsHelper sets; the editor screen itself is
 * not rebuilt: startEdit hands the image back uncropped, copied to the output Uri, through the
 * fragment's onActivityResult with RESULT_OK and the output under "output", as the editor would.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Collects crop options into a Bundle through Options and withOptions, then startEdit copies the
 * source image byte for byte to the destination and reports to the fragment's onActivityResult;
 * unlike the real editor, startEdit never reads the stored options.
 */
public class UCrop {

    public static final String EXTRA_OUTPUT_URI = "output";

    private final Uri source;
    private final Uri destination;
    private Bundle options = new Bundle();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options.getOptionBundle();
        return this;
    }

    public void startEdit(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int code = Activity.RESULT_OK;
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            result.putExtra(EXTRA_OUTPUT_URI, destination);
        } catch (Exception e) {
            code = 96;
            result.putExtra("error", e);
        }
        // The result reaches the fragment synchronously, before startEdit returns, whereas the
        // real uCrop opens its editor activity and the result arrives only after that activity
        // finishes.
        fragment.onActivityResult(requestCode, code, result);
    }

    /** The editor's settings, kept in a Bundle. */
    public static class Options {
        private final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean("FreeStyleCrop", enabled);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean("ShowCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean("ShowCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            bundle.putBoolean("CircleDimmedLayer", isCircle);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat("AspectRatioX", x);
            bundle.putFloat("AspectRatioY", y);
        }

        public void setCropOutputPathDir(String dir) {
            bundle.putString("CropOutputPathDir", dir);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            bundle.putBoolean("CropDragSmoothToCenter", smooth);
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            bundle.putStringArray("SkipCropMimeType", mimeTypes);
        }

        public void isForbidCropGifWebp(boolean forbid) {
            bundle.putBoolean("ForbidCropGifWebp", forbid);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            bundle.putBoolean("ForbidSkipMultipleCrop", forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat("MaxScaleMultiplier", multiplier);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("StatusBarColor", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("ToolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("ToolbarWidgetColor", color);
        }
    }
}
