package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The sign-in screens' dialogs, shown through the app's standard dialogs (DialogUtil). An empty
 * title shows no title line; without a context (the screen is gone) nothing is shown and null is
 * returned.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** A message with one button; the listener (may be null) hears it, the dialog closes either way. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String button,
                                                DialogInterface.OnClickListener listener) {
        if (context == null) {
            return null;
        }
        return DialogUtil.showAlert(context, title, message, button, listener);
    }

    /**
     * A message with two buttons: the first (e.g. cancel) and the second (the action), each with its
     * own listener (may be null).
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String firstButton,
                                                String secondButton, DialogInterface.OnClickListener firstListener,
                                                DialogInterface.OnClickListener secondListener) {
        if (context == null) {
            return null;
        }
        return DialogUtil.showConfirmDialog(context, title, message, secondButton, firstButton, (dialog, which) -> {
            DialogInterface.OnClickListener listener =
                    which == DialogInterface.BUTTON_POSITIVE ? secondListener : firstListener;
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        });
    }

    /** A message with the confirm button. */
    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        return showConfirmDialog(context, title, message, WwUtil.getString(R.string.confirm), null);
    }

    /** An error message with the confirm button. */
    public static AlertDialog showErrorDialog(Context context, String title, String message) {
        return showMessageDialog(context, title, message);
    }

    /** A message whose confirm button runs the action. */
    public static AlertDialog showActionDialog(Context context, String title, String message,
                                               DialogInterface.OnClickListener action) {
        return showConfirmDialog(context, title, message, WwUtil.getString(R.string.confirm), action);
    }
}
