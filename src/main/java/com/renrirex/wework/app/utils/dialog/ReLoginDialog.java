/*
 * Asks the signed-in user to re-enter a password in a bottom sheet that back press and outside
 * touches cannot close. The tip shows the current user id, and a toggle switches the field between
 * hidden and visible text. Verify runs login and then refresh through UserAPI. Only when both
 * succeed is the session stored, the wait-relogin flag cleared and the sheet dismissed. Any
 * failure shows the message inline and as a toast, and the sheet stays open for another try.
 * Dismissal finishes the hosting activity.
 */
package com.renrirex.wework.app.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.renrirex.app_fun.R;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.renrirex.xm.user.entity.LoginRequest;
import com.renrirex.xm.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReLoginDialog extends BottomSheetDialogFragment {

    private void initView(View view) {
        AppCompatTextView tvTip = view.findViewById(R.id.dialog_re_login_tv_tip);
        AppCompatEditText text = view.findViewById(R.id.dialog_re_login_et_password);
        AppCompatButton button = view.findViewById(R.id.dialog_re_login_btn_verify);
        AppCompatButton button1 = view.findViewById(R.id.dialog_re_login_btn_pwd_visible);
        AppCompatTextView tvError = view.findViewById(R.id.dialog_re_login_tv_error);
        tvTip.setText(getString(R.string.txt_password_change_user,AccountManager.getUserId()));
        button1.setOnClickListener(view3 -> {
            // Only the exact hidden-password type counts as hidden. Any other type, including one
            // carrying extra flags, is switched to hidden on the tap.
            if (text.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                button1.setBackgroundResource(R.drawable.ic_baseline_visibility_off_24);
            } else {
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                button1.setBackgroundResource(R.drawable.ic_baseline_visibility_24);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            text.setSelection(text.getEditableText().length());
        });
        button.setOnClickListener(view4 -> {
            // Clears the previous error so a stale message does not sit next to a new attempt.
            tvError.setText("");
            // Starts from the request that UserAPI supplies and replaces only its password with
            // the typed text.
            LoginRequest loginRequest = UserAPI.getLoginRequest();
            loginRequest.setPassword(text.getEditableText().toString());
            UserAPI.login(loginRequest, new UserAPI.CasCallback() {
                @Override
                public void fail(int code, String message) {
                    tvError.setText(message);
                    ToastUtils.showShortCenter(message);
                }

                @Override
                public void success(UserData userData) {
                    UserAPI.refresh(userData, new UserAPI.CasCallback() {
                        @Override
                        public void fail(int code, String message) {
                            tvError.setText(message);
                            ToastUtils.showShortCenter(message);
                        }

                        @Override
                        public void success(UserData userData) {
                            UserAPI.loginSuccess(userData);
                            AccountManager.setWaitRelogin(false);
                            ReLoginDialog.this.dismiss();
                            ToastUtils.showShortCenter("验证通过");
                        }
                    });
                }
            });
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.bottom_dialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_re_login, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        initView(view);
        // The fragment-level flag is set too, because the DialogFragment applies its own
        // cancelable setting to the dialog it manages.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, including the one after a successful check, ends the activity that
        // hosts this sheet.
        requireActivity().finish();
    }
}
