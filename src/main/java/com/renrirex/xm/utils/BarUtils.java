package com.renrirex.xm.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar helpers: a fake status bar view takes the colour, the window takes the icon mode.
 */
public class BarUtils {

    public static void setStatusBarColor(View fakeStatusBar, int color) {
        fakeStatusBar.setBackgroundColor(color);
    }

    /**
     * Light mode means dark icons on a light bar.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        View decor = activity.getWindow().getDecorView();
        new WindowInsetsControllerCompat(activity.getWindow(), decor).setAppearanceLightStatusBars(isLightMode);
    }
}
