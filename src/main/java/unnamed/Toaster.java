package unnamed;

import com.renrirex.xm.utils.ToastUtils;

/**
 * Short messages at the bottom of the screen (from any thread).
 */
public final class Toaster {
    private Toaster() {
    }

    public static void show(String text) {
        ToastUtils.showShort(text);
    }

    /** {@code duration}: 0 short, 1 long (Toast.LENGTH_*). */
    public static void show(String text, int duration) {
        if (duration == 0) {
            ToastUtils.showShort(text);
        } else {
            ToastUtils.showLong(text);
        }
    }

    public static void showError(String text) {
        ToastUtils.showShortCenter(text);
    }

    public static void showSuccess(String text) {
        ToastUtils.showShortCenter(text);
    }
}
