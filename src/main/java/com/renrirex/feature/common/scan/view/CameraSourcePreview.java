/*
 * Stand-in for the camera preview of the device camera (see CameraSource): a plain dark surface
 * that starts and stops its CameraSource.
 */
package com.renrirex.feature.common.scan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class CameraSourcePreview extends FrameLayout {

    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#202124"));
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        if (cameraSource == null) {
            stop();
            return;
        }
        this.cameraSource = cameraSource;
        cameraSource.start();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }
}
