/*
 * Builds the row in code: a single-line input that takes the leftover width, then a clear button
 * and a right button, both hidden at first. The three views are public fields, so their owner
 * shows, hides and wires them directly.
 */
package com.tencent.qqmail.utilities.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/** A search row: the input, a clear button (its owner shows it), and a right button. */
public class QMSearchBar extends LinearLayout {
    public final EditText searchInput;
    public final View clearButton;
    public final Button btnRight;

    public QMSearchBar(Context context) {
        this(context, null);
    }

    public QMSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        // A width of 0 with weight 1 lets the input fill whatever space the two buttons leave.
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton clear = new ImageButton(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBackground(null);
        clear.setVisibility(GONE);
        // Clearing sets the input to the empty string; the button does not hide itself.
        clear.setOnClickListener(v -> searchInput.setText(""));
        clearButton = clear;
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnRight = new Button(context);
        btnRight.setVisibility(GONE);
        addView(btnRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The bar in its searching state: the input takes the focus. */
    public void setStateSearch() {
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
    }

    /**
     * This only sets the text; the button stays hidden until its owner makes it visible.
     */
    public void setBtnRight(String text) {
        btnRight.setText(text);
    }
}
