/*
 * Sets the window's status and navigation bar colours and colours a fake status bar view. It also
 * shows or hides the navigation bar and switches the status bar icon contrast, through a
 * WindowInsetsControllerCompat made for each call over the window's decor view.
 */
package com.renrirex.xm.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar helpers: a fake status bar view takes the colour, the window takes the icon mode.
 */
public class BarUtils {

    /**
     * Only paints the given view; the window's own status bar colour is left as it is.
     */
    public static void setStatusBarColor(View fakeStatusBar, int color) {
        fakeStatusBar.setBackgroundColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setNavBarVisibility(Activity activity, boolean isVisible) {
        // A new controller is made for each call and acts on the window's decor view.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        if (isVisible) {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /**
     * Light mode means dark icons on a light bar.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        View decor = activity.getWindow().getDecorView();
        new WindowInsetsControllerCompat(activity.getWindow(), decor).setAppearanceLightStatusBars(isLightMode);
    }
}
