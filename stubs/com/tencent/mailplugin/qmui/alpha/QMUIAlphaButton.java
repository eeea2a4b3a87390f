/*
 * Stand-in for the maker's repackaged UI-kit button (com.tencent.mailplugin.qmui, not to be used):
 * a button drawn half transparent while pressed or disabled.
 */
package com.tencent.mailplugin.qmui.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class QMUIAlphaButton extends AppCompatButton {
    public QMUIAlphaButton(Context context) {
        this(context, null);
    }

    public QMUIAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
