/*
 * Makes every smooth scroll of the list run at a set pace: the scroller it starts turns
 * millisPerInch into time per pixel by the screen's density.
 */
package com.tencent.qqmail.card2;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A linear layout manager whose smooth scrolls take the given milliseconds per inch. */
public class SpeedLinearLayoutManager extends LinearLayoutManager {
    /**
     * 25 ms per inch unless setScrollSpeed sets another value; it is read each time a scroller
     * works out its speed.
     */
    private float millisPerInch = 25f;

    public SpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedLinearLayoutManager setScrollSpeed(float millisPerInch) {
        // Returns this so the call can be chained onto the constructor.
        this.millisPerInch = millisPerInch;
        return this;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is ms per inch divided by dpi. For example, 25 ms per inch at 420
                // dpi gives about 0.06 ms per pixel.
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
