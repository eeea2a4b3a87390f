package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the on-screen keyboard for an input view.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hide(View view) {
        setKeyboardVisible(view, false);
    }

    /** Shows it once the view had time to appear. */
    public static void showDelayed(View view, long delayMillis) {
        view.postDelayed(() -> setKeyboardVisible(view, true), delayMillis);
    }
}
