/*
 * Shows a modal input dialog with an optional title, an edit field prefilled with the given
 * content, and confirm and cancel buttons. onCreateDialog inflates the layout and calls initView
 * to bind it. Confirm passes the current text to the callback, and the callback's return value
 * decides whether the dialog closes. The values live only in final fields, so an instance
 * re-created through the no-argument constructor holds nulls and onCreate closes it.
 */
package com.renrirex.wework.app.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.renrirex.app_fun.R;

public class InputDialog extends DialogFragment {

    private final String title;
    private final String content;

    private final InputCallback inputCallback;

    /**
     * Gives the fragment framework the no-argument constructor it uses for re-creation; all three
     * fields are then null.
     */
    public InputDialog() {
        this(null, null, null);
    }

    public InputDialog(String title, String content, InputCallback inputCallback) {
        this.title = title;
        this.content = content;
        this.inputCallback = inputCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title, content and callback are not saved, so a restored dialog is closed.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    public void initView(View view) {
        AppCompatEditText text = view.findViewById(R.id.dialog_input_edit);
        // A null or empty title leaves the layout's own title text in place; null or empty content
        // leaves the field blank.
        if (!TextUtils.isEmpty(title)) {
            ((AppCompatTextView) view.findViewById(R.id.dialog_input_title_txt)).setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            text.setText(content);
        }
        View view1 = view.findViewById(R.id.dialog_input_sure);
        view.findViewById(R.id.dialog_input_cancel).setOnClickListener(view2 -> dismiss());
        view1.setOnClickListener(view2 -> {
            // With no callback, confirm simply closes. With one, a false result keeps the dialog
            // open so the text can be corrected.
            if (inputCallback != null) {
                if (inputCallback.inputResult(text.getEditableText().toString())) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_input, null, false);
        initView(view);
        return new AlertDialog.Builder(requireContext(), com.renrirex.sdk.R.style.bw_dialog)
                .setView(view)
                .create();
    }

    /**
     * Receives the entered text when confirm is tapped; return true to close the dialog, or false
     * to keep it showing.
     */
    public interface InputCallback {
        boolean inputResult(String content);
    }
}
