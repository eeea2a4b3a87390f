package com.renrirex.feature.common.scan.barcodescanner;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.renrirex.feature.common.scan.view.GraphicOverlay;
import com.renrirex.xm.utils.ScreenUtils;
import com.google.mlkit.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphic instance for rendering a pulsing marker at a detected barcode's position within an
 * associated graphic overlay view. Tapping the marker reports the barcode to the scan listener.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private static final int MARKER_COLOR = Color.WHITE;
    private static final int TEXT_COLOR = Color.BLACK;
    private static final float TEXT_SIZE = 54.0f;

    private static final float STROKE_WIDTH = 4.0f;

    private final Paint whitePaint;
    private final Paint mintPaint;
    private final BarcodeScannerProcessor.ScanListener scanListener;
    public final Barcode barcode;
    private static final int MINT_COLOR = Color.parseColor("#62C554");

    public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode, BarcodeScannerProcessor.ScanListener scanListener) {
        super(overlay);
        this.barcode = barcode;
        this.scanListener = scanListener;
        whitePaint = new Paint();
        whitePaint.setColor(MARKER_COLOR);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(ScreenUtils.toPx(2.0f));

        mintPaint = new Paint();
        mintPaint.setColor(MINT_COLOR);
        mintPaint.setStyle(Paint.Style.FILL);
        // The pulse starts as soon as the graphic is created.
        getAnimator().start();
    }

    private ObjectAnimator animator = null;

    /**
     * Scale goes 0.9 → 1.0 → 0.9 over 1000 ms and repeats without end. Each step calls
     * postInvalidate to redraw.
     */
    private float scaleCircle = 0.9f;
    private ObjectAnimator getAnimator(){
        if (animator == null){
            animator = ObjectAnimator.ofFloat(this,"scaleCircle",0.9f,1.0f,0.9f);
            animator.setDuration(1000);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        return animator;
    }

    // Public so that ObjectAnimator can find the "scaleCircle" setter by reflection.
    public void setScaleCircle(float value){
        scaleCircle = value;
        postInvalidate();
    }

    /**
     * Draws a pulsing marker at the center of the barcode on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        if (barcode == null) {
            throw new IllegalStateException("Attempting to draw a null barcode.");
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        // If the image is flipped, the left will be translated to right, and the right to left.
        float x0 = translateX(rect.left);
        float x1 = translateX(rect.right);
        // translateX mirrors x on a flipped image, so min and max keep left ≤ right.
        rect.left = Math.min(x0, x1);
        rect.right = Math.max(x0, x1);
        rect.top = translateY(rect.top);
        rect.bottom = translateY(rect.bottom);

        float centerX = rect.left + (rect.right - rect.left) / 2;
        float centerY = rect.top + (rect.bottom - rect.top) / 2;

        // Radii are 16 and 17 through toPx, times the scale. At 0.9 they are 14.4 and 15.3, so the
        // white ring sits just outside the mint fill.
        canvas.drawCircle(centerX, centerY, ScreenUtils.toPx(16.0f) * scaleCircle,mintPaint);
        canvas.drawCircle(centerX, centerY, ScreenUtils.toPx(17.0f) * scaleCircle,whitePaint);
    }

    @Override
    public boolean onItemTouchEvent(MotionEvent event) {
        // The hit area is the whole mapped bounding box, not the drawn circle, and its edges count
        // as inside.
        RectF rect = new RectF(barcode.getBoundingBox());
        // If the image is flipped, the left will be translated to right, and the right to left.
        float x0 = translateX(rect.left);
        float x1 = translateX(rect.right);
        rect.left = Math.min(x0, x1);
        rect.right = Math.max(x0, x1);
        rect.top = translateY(rect.top);
        rect.bottom = translateY(rect.bottom);
        float x = event.getX();
        float y = event.getY();
        boolean onItemTouch = false;
        onItemTouch = x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;

        // A tap reports a list holding only this barcode and consumes the event. Without a
        // listener the touch is not consumed.
        if (onItemTouch && scanListener != null) {
            List<Barcode> results = new ArrayList<>();
            results.add(barcode);
            scanListener.result(results);
            return true;
        }

        return false;
    }

}
