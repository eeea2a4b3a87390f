package com.tencent.wework.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch that a click does not turn: its owner sets the state. */
public class CommonSwitchView extends SwitchCompat {
    public CommonSwitchView(Context context) {
        super(context);
    }

    public CommonSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }

    @Override
    public void toggle() {
    }
}
