/*
 * Stand-in for the device camera (the vision-quickstart CameraSource over android.hardware.Camera):
 * there is no camera to open here. It keeps the scanner's camera state (running, zoom level,
 * torch) and passes every frame it is given to the frame processor, so the decoding that follows
 * is real.
 */
package com.renrirex.feature.common.scan.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.renrirex.feature.common.scan.barcodescanner.BarcodeScannerProcessor;

public class CameraSource {

    /** Zoom steps that a tap on the preview cycles through. */
    private static final float[] ZOOM_LEVELS = {1f, 2f, 3f};

    private final GraphicOverlay graphicOverlay;
    private BarcodeScannerProcessor processor;
    private boolean running;
    private boolean flashlightOn;
    private int zoomIndex;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
    }

    public void setMachineLearningFrameProcessor(BarcodeScannerProcessor processor) {
        this.processor = processor;
    }

    void start() {
        running = true;
    }

    void stop() {
        running = false;
        flashlightOn = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Hands one camera frame to the processor while the camera runs.
     */
    public void onFrame(Bitmap frame) {
        if (running && processor != null) {
            graphicOverlay.setImageSourceInfo(frame.getWidth(), frame.getHeight(), false);
            processor.processBitmap(frame, graphicOverlay);
        }
    }

    public void release() {
        stop();
        processor = null;
    }

    /**
     * Steps to the next zoom level, back to none after the last.
     */
    public void startZoom() {
        zoomIndex = (zoomIndex + 1) % ZOOM_LEVELS.length;
    }

    public float getZoom() {
        return ZOOM_LEVELS[zoomIndex];
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public void setFlashlightStatus(boolean on) {
        flashlightOn = running && on;
    }
}
