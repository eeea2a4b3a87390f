package com.renrirex.xm.utils;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Brightness of one window on the 0-255 scale of the system setting.
 */
public class BrightnessUtils {

    /**
     * The window's own brightness, or the system brightness when the window follows it.
     */
    public static int getWindowBrightness(Window window) {
        float brightness = window.getAttributes().screenBrightness;
        if (brightness < 0) {
            return Settings.System.getInt(Utils.getApp().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        }
        return (int) (brightness * 255);
    }

    public static void setWindowBrightness(Window window, int brightness) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
    }
}
