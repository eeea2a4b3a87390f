/*
 * Builds a bottom sheet from the inflated layout that back press and outside touches cannot close,
 * then hands the view to initView before returning the dialog.
 */
package com.renrirex.wework.app.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrirex.app_fun.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ThirdAppDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.bottom_dialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_re_login, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        initView(view);
        // The fragment flag is set as well so the DialogFragment does not make the dialog
        // cancelable again.
        setCancelable(false);
        return dialog;
    }

    private void initView(View view) {

    }
}
