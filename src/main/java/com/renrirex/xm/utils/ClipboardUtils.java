/*
 * Copies plain text to the system clipboard and reads the first item of the clip back as text.
 */
package com.renrirex.xm.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the package name; only the text is read back.
        cm.setPrimaryClip(ClipData.newPlainText(AppUtils.getAppPackageName(), text));
    }

    /**
     * The text of the clip's first item, "" when there is none.
     */
    public static CharSequence getText() {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText also turns a Uri or intent item into text.
            CharSequence text = clip.getItemAt(0).coerceToText(Utils.getApp());
            if (text != null) return text;
        }
        return "";
    }
}
