package com.tencent.wework.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A list row's check box that a click does not tick: its owner sets the state. */
public class CommonListCheckBox extends AppCompatCheckBox {
    public CommonListCheckBox(Context context) {
        super(context);
    }

    public CommonListCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
    }
}
