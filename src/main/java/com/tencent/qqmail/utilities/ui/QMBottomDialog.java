/*
 * A Dialog without a title bar that, on each show, sits at the bottom of the screen at full width.
 * Builder gathers either a content view or a title plus items, and build makes the dialog from
 * them. A content view, when set, replaces the whole sheet. The sheet is built in code as one
 * vertical column of centred text rows.
 */
package com.tencent.qqmail.utilities.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen. Its builder takes either a content view, or a sheet: a
 * title and items, an item click giving the item's text as its tag.
 */
public class QMBottomDialog extends Dialog {
    public interface OnSheetItemClickListener {
        void onClick(QMBottomDialog dialog, View view, int position, String tag);
    }

    public QMBottomDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, which is why the constructor does it, before build
        // sets any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        private final Activity activity;
        private View contentView;
        private String title;
        private boolean titleBold;
        /**
         * items and itemColors are parallel lists: the same index gives an item's text and its
         * colour resource, with 0 meaning the default colour.
         */
        private final List<String> items = new ArrayList<>();
        private final List<Integer> itemColors = new ArrayList<>();
        private OnSheetItemClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setTitle(String title, boolean bold) {
            this.title = title;
            this.titleBold = bold;
            return this;
        }

        public Builder addItem(String text) {
            return addColoredItem(text, 0);
        }

        public Builder addColoredItem(String text, int colorRes) {
            items.add(text);
            itemColors.add(colorRes);
            return this;
        }

        public Builder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMBottomDialog build() {
            QMBottomDialog dialog = new QMBottomDialog(activity);
            // A view given to setContentView wins, and the title and items are then ignored.
            dialog.setContentView(contentView != null ? contentView : sheet(dialog));
            return dialog;
        }

        private View sheet(QMBottomDialog dialog) {
            LinearLayout sheet = new LinearLayout(activity);
            sheet.setOrientation(LinearLayout.VERTICAL);
            // This is 16dp in pixels; for example, a density of 2.0 gives 32 px on each side of
            // every row.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            if (title != null) {
                TextView titleView = row(title, padding);
                titleView.setTypeface(titleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                sheet.addView(titleView);
            }
            for (int i = 0; i < items.size(); i++) {
                TextView item = row(items.get(i), padding);
                if (itemColors.get(i) != 0) {
                    item.setTextColor(ContextCompat.getColor(activity, itemColors.get(i)));
                }
                // These are copies of the loop values for the click lambda. The tag is the item's
                // text, so two items with the same text differ only by position.
                int position = i;
                String tag = items.get(i);
                item.setOnClickListener(v -> {
                    // The builder's listener field is read at click time, so a listener set after
                    // build still applies. A click does not dismiss the dialog; the listener gets
                    // the dialog so it can do that.
                    if (listener != null) {
                        listener.onClick(dialog, v, position, tag);
                    }
                });
                sheet.addView(item);
            }
            return sheet;
        }

        private TextView row(String text, int padding) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            return view;
        }
    }
}
