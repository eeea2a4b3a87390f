/*
 * Stand-in for the maker's repackaged UI-kit dialog (com.tencent.qqmail.qmui, not to be used):
 * a plain dialog whose builder lays a title, an optional edit text and a row of text actions.
 */
package com.tencent.qqmail.qmui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    public QMUIDialog(Context context) {
        super(context);
    }

    /** A dialog with a title, an edit text and its actions. */
    public static class EditTextDialogBuilder {
        private final Context context;
        private final EditText editText;
        private String title;
        private final List<String> actions = new ArrayList<>();
        private final List<ActionListener> listeners = new ArrayList<>();

        public EditTextDialogBuilder(Context context) {
            this.context = context;
            editText = new EditText(context);
        }

        public EditText getEditText() {
            return editText;
        }

        public EditTextDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EditTextDialogBuilder addAction(int textRes, ActionListener listener) {
            return addTextAction(context.getString(textRes), listener);
        }

        public EditTextDialogBuilder addTextAction(String text, ActionListener listener) {
            actions.add(text);
            listeners.add(listener);
            return this;
        }

        /**
         * Unlike the QMUI builder, which inflates its own styled layout, this stub lays out plain
         * framework views with a fixed 16dp padding and no skin attributes.
         */
        public QMUIDialog create() {
            QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                content.addView(titleView);
            }
            content.addView(editText);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                Button button = new Button(context);
                button.setText(actions.get(i));
                int index = i;
                ActionListener listener = listeners.get(i);
                button.setOnClickListener(v -> listener.onClick(dialog, index));
                buttons.addView(button);
            }
            content.addView(buttons);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
