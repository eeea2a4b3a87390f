/*
 * Converts a bitmap to ZXing luminance data, decodes every code it holds into Barcode objects with
 * pixel bounds, and on the UI thread clears the overlay, adds one tappable BarcodeGraphic per code
 * when there are several, and hands the list to the listener. The static decode is also used on
 * its own, for album images. processBitmap does nothing at all for a frame without codes, so the
 * overlay keeps its earlier contents.
 */
package com.renrirex.feature.common.scan.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.renrirex.feature.common.scan.view.GraphicOverlay;
import com.renrirex.xm.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the QR codes and barcodes in a frame. Several codes get a marker each on the overlay, so
 * that the user can tap one; the listener hears every frame that holds a code.
 */
public class BarcodeScannerProcessor {

    /**
     * Gets the whole list of codes from a frame, and is also handed to each marker so a tapped
     * marker can report through it.
     */
    public interface ScanListener {
        void result(List<Barcode> results);
    }

    private final Context context;
    private final ScanListener scanListener;

    public BarcodeScannerProcessor(Context context, ScanListener scanListener) {
        this.context = context;
        this.scanListener = scanListener;
    }

    /**
     * Decodes the frame; the overlay and the listener are updated on the main thread.
     */
    public void processBitmap(Bitmap frame, GraphicOverlay overlay) {
        List<Barcode> results = decode(frame);
        if (results.isEmpty()) {
            return;
        }
        // Overlay and listener calls are posted to the UI thread because decoding may run on any
        // thread; results is captured by the lambda and not changed afterwards.
        ThreadUtils.runOnUiThread(() -> {
            if (overlay != null) {
                overlay.clear();
                // A single code draws no marker and goes straight to the listener; markers are
                // only for choosing among two or more.
                if (results.size() > 1) {
                    for (Barcode barcode : results) {
                        overlay.add(new BarcodeGraphic(overlay, barcode, scanListener));
                    }
                }
            }
            scanListener.result(results);
        });
    }

    /**
     * Every code ZXing finds in the bitmap, empty for none.
     */
    public static List<Barcode> decode(Bitmap bitmap) {
        if (bitmap == null) {
            return Collections.emptyList();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row by row with stride width, as RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for more thorough searching, which helps with small or skewed
        // codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            // GenericMultipleBarcodeReader repeats MultiFormatReader over regions of the image, so
            // several codes in one frame each yield a Result.
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints)) {
                barcodes.add(new Barcode(result.getText(), bounds(result.getResultPoints())));
            }
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
        return barcodes;
    }

    /**
     * Bounding box of the result points: for points (10,20), (50,80) and (12,78) it is Rect(10,
     * 20, 50, 80); without points it is an empty Rect(0, 0, 0, 0), and float coordinates are
     * truncated toward zero.
     */
    private static Rect bounds(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return new Rect();
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}
