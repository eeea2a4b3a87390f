package com.tencent.qqmail.utilities.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The tip over a list that some folders are locked. */
public class QMLockTipsView extends AppCompatTextView {
    public QMLockTipsView(Context context) {
        this(context, null);
    }

    public QMLockTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTips(String tips) {
        setText(tips);
    }
}
