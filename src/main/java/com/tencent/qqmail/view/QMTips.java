/*
 * Holds one Dialog whose only content is a padded TextView, and that text view also runs the
 * delayed hide. Each show replaces the text and shows the dialog; success and error then post
 * hideTask for 1500 ms later, while loading stays until hide is called. Both show and hide first
 * remove any pending hideTask, so an older timer cannot close a newer message.
 */
package com.tencent.qqmail.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A small dialog with a loading, success or error text; success and error close by themselves. */
public class QMTips {
    private static final long AUTO_HIDE_MILLIS = 1500;

    private final Dialog dialog;
    private final TextView text;

    public QMTips(Context context) {
        dialog = new Dialog(context);
        text = new TextView(context);
        // Turns 16 dp into pixels, e.g. 32 px at density 2.0; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        dialog.setContentView(text);
    }

    public String getText() {
        return text.getText().toString();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showLoading(String message) {
        show(message, false);
    }

    public void showSuccess(String message) {
        show(message, true);
    }

    public void showError(String message) {
        show(message, true);
    }

    public void showSuccess(int messageRes) {
        showSuccess(text.getContext().getString(messageRes));
    }

    public void showError(int messageRes) {
        showError(text.getContext().getString(messageRes));
    }

    public void hide() {
        text.removeCallbacks(hideTask);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Kept as one instance so that removeCallbacks finds the same Runnable that postDelayed was
     * given.
     */
    private final Runnable hideTask = this::hide;

    private void show(String message, boolean autoHide) {
        text.removeCallbacks(hideTask);
        text.setText(message);
        dialog.show();
        if (autoHide) {
            text.postDelayed(hideTask, AUTO_HIDE_MILLIS);
        }
    }
}
