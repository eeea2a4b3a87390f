package com.tencent.wework.common.controller;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.wework.common.views.TopBarView;

/**
 * A screen that floats over the one below it: a panel at the bottom holding a title bar of
 * {@link #getTitleBarHeight()} over the content of {@link #getLayoutId()}. initView builds it and
 * then binds the views (bindView); refreshView shows the data again.
 */
public class CommonFloatActivity extends SuperActivity {
    private TopBarView titleBar;

    public int getLayoutId() {
        return 0;
    }

    public int getTitleBarHeight() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        FrameLayout root = new FrameLayout(this);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        titleBar = new TopBarView(this);
        panel.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getTitleBarHeight()));
        if (getLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), panel, true);
        }
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        bindView();
    }

    public void bindView() {
    }

    public void refreshView() {
    }

    /** The title, and button {@code buttonId} with the icon; a tap on that button runs onClick. */
    public void initTitleBar(final int buttonId, String title, int iconRes, final Runnable onClick) {
        titleBar.setButton(buttonId, iconRes, 0);
        titleBar.setButton(TopBarView.BUTTON_TITLE, 0, title);
        titleBar.setOnButtonClickedListener((view, id) -> {
            if (id == buttonId) {
                onClick.run();
            }
        });
    }
}
