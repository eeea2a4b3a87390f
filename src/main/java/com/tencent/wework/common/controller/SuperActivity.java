package com.tencent.wework.common.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.wework.common.utils.WwUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host app's base screen: on creation it reads its data (initData) and then builds its views
 * (initView).
 */
public class SuperActivity extends LifecycleActivity {
    private static final Map<Activity, ProgressDialog> PROGRESS = new WeakHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(this, null);
        initView();
    }

    public void initData(Context context, AttributeSet attrs) {
    }

    public void initView() {
    }

    /**
     * Gives the status bar the colour; a view is moved down by the bar's height so it does not lie
     * under it.
     */
    public void adjustSystemStatusBar(View view, int color) {
        getWindow().setStatusBarColor(color);
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + WwUtil.getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Shows a waiting dialog over the screen (one per screen) until dismissProgress. */
    public static void showProgress(Activity activity, String message) {
        ProgressDialog dialog = PROGRESS.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            PROGRESS.put(activity, dialog);
        }
        dialog.setMessage(message);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress(this);
        super.onDestroy();
    }

    public static void dismissProgress(Activity activity) {
        ProgressDialog dialog = PROGRESS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // album
    /** The screens look up the views their own layout holds, so the view is taken as present. */
    @androidx.annotation.NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** The top bar's back button: as the system back key. */
    public void onBackClick() {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
