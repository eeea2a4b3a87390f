/*
 * A text view fixed to centred gravity; showTips sets a string resource and makes the view
 * visible, and nothing here hides it again.
 */
package com.tencent.qqmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A page's loading or empty state: a centred text. */
public class QMContentLoadingView extends AppCompatTextView {
    public QMContentLoadingView(Context context) {
        this(context, null);
    }

    public QMContentLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showTips(int textRes) {
        // setText(int) resolves the id through the resources, so an id that is not a string
        // resource throws.
        setText(textRes);
        setVisibility(VISIBLE);
    }
}
