package com.tencent.qqmail.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The screens' top bar: a button per position, positions below TITLE at the start, TITLE (80) in
 * the middle, the others at the end. An icon of 0 or -1 means none.
 */
public class QMTopBar extends FrameLayout {
    public static final int TITLE = 80;

    private final SparseArray<Button> buttons = new SparseArray<>();

    public QMTopBar(Context context) {
        super(context);
    }

    public Button getButton(int position) {
        Button button = buttons.get(position);
        if (button == null) {
            button = new Button(getContext());
            button.setBackground(null);
            int gravity = position < TITLE ? Gravity.START : position == TITLE ? Gravity.CENTER : Gravity.END;
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    gravity | Gravity.CENTER_VERTICAL));
            buttons.put(position, button);
        }
        return button;
    }

    public Button setButton(int position, int icon, String text) {
        Button button = getButton(position);
        button.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
        button.setText(text);
        return button;
    }

    public Button setButton(int position, int icon, int textRes) {
        return setButton(position, icon, getContext().getString(textRes));
    }
}
