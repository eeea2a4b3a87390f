/*
 * Drives LivePreviewActivity under Robolectric with native graphics and checks what it hands back
 * as its result. Generated QR bitmaps are fed straight into the preview's CameraSource, so no real
 * camera is involved. Every test starts with open, which builds the activity and drains the main
 * looper so that permission handling and camera start-up have already run. Helpers then push
 * frames, tap points relative to the graphic overlay, or write album images to the cache dir.
 * Album decoding finishes off the main thread, so those tests wait with MainLooper.until before
 * asserting.
 */
package com.renrirex.feature.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrirex.feature.common.scan.view.CameraSource;
import com.renrirex.feature.common.scan.view.CameraSourcePreview;
import com.renrirex.sdk.R;
import com.renrirex.xm.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePreviewActivityTest {

    /**
     * Both are set by open; after controller.recreate the old activity is gone, so activity must
     * be read from the controller again.
     */
    private ActivityController<LivePreviewActivity> controller;
    private LivePreviewActivity activity;

    /** A white frame with a 300-pixel QR code for each text, side by side. */
    private static Bitmap frame(String... texts) throws Exception {
        // One 300-pixel column per text, so two texts give a 600x300 frame, which is the size the
        // tap test maps from.
        Bitmap bitmap = Bitmap.createBitmap(300 * texts.length, 300, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < texts.length; i++) {
            // A fresh 300x300 matrix per code, in which get(x, y) is true for a dark module.
            BitMatrix m = new QRCodeWriter().encode(texts[i], BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // The 300 * i offset puts code i in its own column; for i = 1, x covers 300 to
                    // 599.
                    bitmap.setPixel(300 * i + x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return bitmap;
    }

    /**
     * Permission has to be granted before setup, because the activity checks it while starting;
     * with false it requests CAMERA instead, as deniedCameraShowsAToast expects.
     */
    private void open(boolean cameraGranted) {
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        controller = Robolectric.buildActivity(LivePreviewActivity.class).setup();
        activity = controller.get();
        // Drains work the activity posted during setup, so the camera is already running when a
        // test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CameraSource camera() {
        // The camera is reached through the preview view, so this only works after open.
        return ((CameraSourcePreview) activity.findViewById(R.id.ac_scan_preview_view)).getCameraSource();
    }

    /**
     * x and y are relative to the overlay, but the events go to the decor view, so the overlay's
     * window position is added: an overlay at (0, 120) turns a tap at (10, 10) into (10, 130).
     */
    private void tap(float x, float y) {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        activity.findViewById(R.id.ac_scan_graphic_overlay).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make up a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        // Lets the click handlers that the tap posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only valid once the activity has called finish with RESULT_OK and the text under
     * SCAN_RESULT.
     */
    private void assertScanned(String text) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(LivePreviewActivity.SCAN_RESULT));
    }

    private File png(Bitmap bitmap) throws Exception {
        // The fixed name means each call overwrites the previous image.
        File file = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every module of the QR code survives the round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void oneCodeInAFrameIsReturned() throws Exception {
        open(true);
        assertTrue(camera().isRunning());
        // The frame is handed to onFrame directly, as the camera would; the idle lets the
        // detection result reach the activity.
        camera().onFrame(frame("https://example.com/a"));
        shadowOf(Looper.getMainLooper()).idle();
        assertScanned("https://example.com/a");
    }

    @Test
    public void severalCodesAreChosenByTappingAMarker() throws Exception {
        open(true);
        View cancel = activity.findViewById(R.id.ac_scan_tv_cancel);
        View tips = activity.findViewById(R.id.ac_scan_tv_tips);
        // With two codes in one frame, the activity stops the camera and waits for a choice
        // instead of finishing.
        camera().onFrame(frame("left", "right"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(camera().isRunning());
        assertFalse(activity.isFinishing());

        // cancel goes back to scanning
        cancel.performClick();
        assertTrue(camera().isRunning());
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Scanning again after the cancel shows the markers again, so the tap below has something
        // to hit.
        camera().onFrame(frame("left", "right"));
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = activity.findViewById(R.id.ac_scan_graphic_overlay);
        // the right code's centre, mapped from the 600x300 frame onto the overlay
        tap(overlay.getWidth() * 450f / 600, overlay.getHeight() * 150f / 300);
        assertScanned("right");
    }

    @Test
    public void albumImageIsScanned() throws Exception {
        open(true);
        File file = png(frame("album code"));
        controller.pause().stop(); // behind the opaque picker, its state saved
        // The album image is handed over while the activity is stopped, the way a picker would
        // return it.
        LivePreviewActivity.startImageScan(activity, file);
        controller.restart().resume();
        // The camera stays off while the album image is decoded.
        assertFalse(camera().isRunning());
        // The decoding dialog is removed when decoding ends, but the result arrives later, which
        // is why the activity is not yet finishing.
        MainLooper.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ImageScanCodeDialog") == null);
        assertFalse(activity.isFinishing());
        // Moves the looper clock forward one second so the delayed result is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertScanned("album code");
    }

    @Test
    public void albumScanShownWhenTheScreenIsRecreatedIsClosed() throws Exception {
        open(true);
        LivePreviewActivity.startImageScan(activity, png(frame("album code")));
        // The activity is recreated while the decoding dialog is still open.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is not restored after recreation, and scanning resumes in its place.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ImageScanCodeDialog"));
        assertTrue(camera().isRunning());
    }

    @Test
    public void albumImageWithoutCodeRestartsTheCamera() throws Exception {
        open(true);
        // A blank 200x200 bitmap, which holds no code.
        File file = png(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        controller.pause().stop(); // behind the opaque picker, its state saved
        LivePreviewActivity.startImageScan(activity, file);
        controller.restart().resume();
        // When no code is found the camera is restarted, and the toast is checked only after that.
        MainLooper.until(() -> camera().isRunning());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        // Even a second later the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void flashlightAndTapToZoom() throws Exception {
        // The flash feature is declared before open, so the activity shows the flashlight button
        // when it sets up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        open(true);
        TextView flashlight = activity.findViewById(R.id.ac_scan_tv_flashlight);
        assertEquals(View.VISIBLE, flashlight.getVisibility());
        // Each click toggles the torch and swaps the button text between the close and open
        // strings.
        flashlight.performClick();
        assertTrue(camera().isFlashlightOn());
        assertEquals(activity.getString(R.string.txt_close_flashlight), flashlight.getText().toString());
        Thread.sleep(850); // clicks are throttled for 800 ms
        flashlight.performClick();
        assertFalse(camera().isFlashlightOn());
        assertEquals(activity.getString(R.string.txt_open_flashlight), flashlight.getText().toString());

        // Zoom starts at 1, and a tap on the overlay with no markers shown doubles it to 2.
        assertEquals(1f, camera().getZoom(), 0);
        tap(100, 100);
        assertEquals(2f, camera().getZoom(), 0);
    }

    @Test
    public void deniedCameraShowsAToast() {
        // Without the grant, the activity asks for CAMERA while it starts.
        open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric never answers a permission request by itself, so the denial is delivered by
        // hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请开启摄像头权限后重新打开", ShadowToast.getTextOfLatestToast());
    }
}
