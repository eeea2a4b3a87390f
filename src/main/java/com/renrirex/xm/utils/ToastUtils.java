/*
 * showShort formats its text with String.format when arguments are given. All variants hand the
 * text to show, which builds and shows the Toast inside ThreadUtils.runOnUiThread. showLong and
 * showShortCenter skip formatting.
 */
package com.renrirex.xm.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts from any thread: they are shown on the main thread.
 */
public class ToastUtils {

    public static void showShort(CharSequence text, Object... args) {
        show(format(text, args), Toast.LENGTH_SHORT, false);
    }

    public static void showShort(int resId, Object... args) {
        // Without arguments the styled resource text is kept; with arguments format turns it into
        // a plain String.
        showShort(Utils.getApp().getText(resId), args);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showShortCenter(String text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    private static CharSequence format(CharSequence text, Object... args) {
        if (text == null) {
            // Null text is shown as the word "null" instead of failing.
            return "null";
        }
        // E.g. "Saved %d files" with 3 gives "Saved 3 files"; with no arguments a literal % is
        // left as is.
        return args == null || args.length == 0 ? text : String.format(text.toString(), args);
    }

    private static void show(CharSequence text, int duration, boolean center) {
        ThreadUtils.runOnUiThread(() -> {
            Toast toast = Toast.makeText(Utils.getApp(), text, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
