/*
 * A plain AppCompatTextView for the mail pages; both constructors only pass the context, and the
 * layout's attributes, on to it.
 */
package com.tencent.qqmail.location;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view of the mail pages. */
public class ConfigurableTextView extends AppCompatTextView {
    public ConfigurableTextView(Context context) {
        super(context);
    }

    public ConfigurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
