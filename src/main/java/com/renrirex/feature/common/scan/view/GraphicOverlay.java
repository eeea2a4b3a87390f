/*
 * Keeps a locked list of Graphic objects that draw in image coordinates, scaled to the view by the
 * size set with setImageSourceInfo and mirrored horizontally when flipped. A looping animator
 * moves a green line down the middle of the view while scanning; attaching starts it and detaching
 * stops it. onDraw paints the line, then every graphic, and taps reach the graphics only while at
 * least one is present.
 */
package com.renrirex.feature.common.scan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws graphics (such as markers at detected codes) over the camera preview, mapping image
 * coordinates onto the view, and a scan line that sweeps while scanning. Taps go to the graphics.
 */
public class GraphicOverlay extends View {

    /**
     * Every read and write of this list holds its lock, because graphics may be added or cleared
     * off the UI thread while onDraw iterates.
     */
    private final List<Graphic> graphics = new ArrayList<>();
    private final Paint scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator scanAnimator;
    /**
     * 0 to 1 while the animator runs; set to -1 when hidden so onDraw skips the line.
     */
    private float scanFraction;
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;

    /**
     * Something drawn on the overlay in the coordinates of the analysed image.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * True when the touch was for this graphic.
         */
        public boolean onItemTouchEvent(MotionEvent event) {
            return false;
        }

        /**
         * Scales by view width over image width, then mirrors for a flipped image: view 1080 wide,
         * image 540, x=100 gives 200, or 880 when flipped.
         */
        public float translateX(float x) {
            float scaled = x * overlay.scaleX();
            return overlay.isImageFlipped ? overlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return y * overlay.scaleY();
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanPaint.setColor(Color.parseColor("#62C554"));
        scanPaint.setStrokeWidth(4f);
    }

    /**
     * Size of the analysed image, and whether it is mirrored (front camera).
     */
    public void setImageSourceInfo(int width, int height, boolean isFlipped) {
        imageWidth = width;
        imageHeight = height;
        isImageFlipped = isFlipped;
        postInvalidate();
    }

    private float scaleX() {
        // Before any image size is known (0), coordinates pass through unscaled instead of
        // dividing by zero.
        return imageWidth <= 0 ? 1f : getWidth() / (float) imageWidth;
    }

    private float scaleY() {
        return imageHeight <= 0 ? 1f : getHeight() / (float) imageHeight;
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    /**
     * Clears old markers so a new scan starts blank; the animator is built once and restarted
     * afterwards, sweeping 0 to 1 every 2000 ms forever.
     */
    public void showScanAnim() {
        clear();
        if (scanAnimator == null) {
            scanAnimator = ValueAnimator.ofFloat(0f, 1f);
            scanAnimator.setDuration(2000);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.addUpdateListener(a -> {
                scanFraction = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        scanAnimator.start();
    }

    public void hideScanAnim() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // Cancel leaves the last fraction in place, so -1 is what keeps onDraw from painting a
        // frozen line.
        scanFraction = -1;
        invalidate();
    }

    public boolean isScanAnimRunning() {
        return scanAnimator != null && scanAnimator.isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showScanAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        hideScanAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isScanAnimRunning() && scanFraction >= 0) {
            // The line spans 20% to 80% of the height and 15% to 85% of the width: height 1000 at
            // fraction 0.5 gives y = 500.
            float y = getHeight() * (0.2f + 0.6f * scanFraction);
            canvas.drawLine(getWidth() * 0.15f, y, getWidth() * 0.85f, y, scanPaint);
        }
        synchronized (graphics) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Graphics are copied under the lock so their touch callbacks run without holding it.
        List<Graphic> copy;
        synchronized (graphics) {
            copy = new ArrayList<>(graphics);
        }
        // without markers the touch goes on to the preview below (tap-to-zoom)
        if (copy.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Only the finger lifting is offered to the graphics; the first one that claims it ends
        // the search.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Graphic graphic : copy) {
                if (graphic.onItemTouchEvent(event)) {
                    return true;
                }
            }
        }
        // Claiming ACTION_DOWN is what makes Android deliver the later ACTION_UP to this view
        // while markers are shown.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
