/*
 * Builds and shows AlertDialogs. Each public method starts from the private builder, adds a
 * message, list items or buttons, calls show() and returns the dialog that is now on screen. The
 * two-button confirm dialogs pass one listener to both buttons, and that listener tells them apart
 * by its which argument.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.wework.common.views.dialog.CustomDialog;

import java.util.List;

/**
 * The host app's standard dialogs. An empty title shows no title line.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /** A menu of the builder's entries; choosing one runs its action. */
    public static AlertDialog showMenuDialog(Activity activity, String title, CustomDialog.MenuBuilder builder) {
        // which is the index of the tapped entry in getTitles(), and it is passed to onItemClicked
        // unchanged.
        return builder(activity, title)
                .setItems(builder.getTitles(), (dialog, which) -> builder.onItemClicked(which))
                .show();
    }

    public static AlertDialog showListDialog(Context context, String title, List<String> items,
                                             DialogInterface.OnClickListener listener) {
        // The list is copied into an array, so the listener's which is the position in items. An
        // empty list shows a dialog with no entries.
        return builder(context, title).setItems(items.toArray(new String[0]), listener).show();
    }

    /** Confirm and cancel buttons; the listener hears which was pressed (BUTTON_POSITIVE/NEGATIVE). */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
                                                String cancel, DialogInterface.OnClickListener listener) {
        // Passes no cancel listener, so dismissing with back or an outside tap notifies nobody.
        return showConfirmDialog(context, title, message, confirm, cancel, listener, null);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
                                                String cancel, DialogInterface.OnClickListener listener,
                                                DialogInterface.OnCancelListener onCancel) {
        // Both buttons share one listener: confirm arrives as BUTTON_POSITIVE (-1) and cancel as
        // BUTTON_NEGATIVE (-2). DialogHelper's two-listener overload relies on this to route each
        // press.
        return builder(context, title).setMessage(message)
                .setPositiveButton(confirm, listener)
                .setNegativeButton(cancel, listener)
                .setOnCancelListener(onCancel)
                .show();
    }

    /** A message with one button. */
    public static AlertDialog showAlert(Context context, CharSequence title, String message, String confirm,
                                        DialogInterface.OnClickListener listener) {
        // With a null listener the button still closes the dialog.
        return builder(context, title).setMessage(message).setPositiveButton(confirm, listener).show();
    }

    private static AlertDialog.Builder builder(Context context, CharSequence title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // isEmpty treats null and "" alike, so either one leaves the dialog without a title line.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }
}
