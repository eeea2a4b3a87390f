/*
 * Detects a long press only when the finger lifts: the press start is stored on down, and on up
 * the elapsed milliseconds are compared with the threshold, firing the callback if it was
 * exceeded.
 */
package com.renrirex.xm.base.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * 长按监听
 */
@SuppressLint("ClickableViewAccessibility")
public class LongTouchListener implements View.OnTouchListener {
    public interface OnLongTouchListener {
        void longTouch();
    }

    private final long diffTime;
    private final OnLongTouchListener onLongTouchListener;
    private long downTime;

    public LongTouchListener(long diffTime, OnLongTouchListener onLongTouchListener) {
        this.diffTime = diffTime;
        this.onLongTouchListener = onLongTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Strictly greater: with diffTime 500, a press lasting exactly 500 ms does not
                // count.
                if (System.currentTimeMillis() - downTime > diffTime) {
                    if (onLongTouchListener != null) {
                        onLongTouchListener.longTouch();
                        // Consumes the up event only when the callback ran.
                        return true;
                    }
                }
                break;
        }
        return false;
    }
}
