/*
 * Makes a text view's text selectable. On Android 10 (API 29) and later it also replaces both
 * selection handles with round drawables of one colour, each side being the builder's dp size
 * turned into pixels. The builder holds the view, size and colour until build hands itself to the
 * private constructor, which applies them at once.
 */
package com.renrirex.wework.app.utils.widget.selectabletext;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.TextView;

/**
 * Lets the user select and copy a text view's text with the system's selection handles, drawn at
 * the given size.
 */
public class SelectableTextHelper {

    private final TextView textView;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        textView.setTextIsSelectable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts dp to pixels by the screen density and truncates the fraction: 24 dp at
            // density 2.75 gives 66 px.
            int size = (int) (builder.cursorHandleSizeInDp * textView.getResources().getDisplayMetrics().density);
            // Each side gets its own drawable from a separate handle call rather than one shared
            // instance.
            textView.setTextSelectHandleLeft(handle(size, builder.cursorHandleColor));
            textView.setTextSelectHandleRight(handle(size, builder.cursorHandleColor));
        }
    }

    private static GradientDrawable handle(int size, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    public static class Builder {
        private final TextView textView;
        private int cursorHandleSizeInDp = 24;
        /**
         * The builder has no setter for the colour, so every helper uses this one.
         */
        private final int cursorHandleColor = 0xFF1E88E5;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Returns the builder itself so calls can be chained before build.
         */
        public Builder setCursorHandleSizeInDp(int cursorHandleSizeInDp) {
            this.cursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
