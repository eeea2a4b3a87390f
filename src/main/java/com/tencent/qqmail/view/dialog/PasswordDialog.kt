package com.tencent.qqmail.view.dialog

import android.app.Activity
import android.app.Dialog
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tencent.wework.common.utils.WwUtil
import unnamed.R

/**
 * Asks for a password (the mailbox's second password): an input with an optional eye that shows
 * or hides the text, an error line, and cancel and verify buttons whose listeners the caller sets.
 * Without an activity nothing is shown.
 */
class PasswordDialog(private val activity: Activity?) {
    private val dialog = Dialog(activity ?: WwUtil.APPLICATION_CONTEXT)
    private val view: View = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_password, null)
    val editText: EditText = view.findViewById<EditText>(R.id.password_dialog_input)!!
    private val eye: ImageView = view.findViewById<ImageView>(R.id.password_dialog_eye)!!
    private val errorTips: TextView = view.findViewById<TextView>(R.id.password_dialog_error)!!
    private var passwordMethod: TransformationMethod? = PasswordTransformationMethod.getInstance()

    init {
        dialog.setContentView(view)
        dialog.setCancelable(false)
        editText.transformationMethod = passwordMethod
        eye.setOnClickListener {
            // The eye switches between the hiding method and the plain text.
            editText.transformationMethod =
                if (editText.transformationMethod == null) passwordMethod else null
            editText.setSelection(editText.text.length)
        }
    }

    fun setTransformationMethod(method: TransformationMethod?) {
        passwordMethod = method
        editText.transformationMethod = method
    }

    fun setNeedEye(needEye: Boolean) {
        eye.visibility = if (needEye) View.VISIBLE else View.GONE
    }

    fun setCancelListener(listener: (View) -> Unit) {
        view.findViewById<View>(R.id.password_dialog_cancel)!!.setOnClickListener(listener)
    }

    fun setVerifyListener(listener: (View) -> Unit) {
        view.findViewById<View>(R.id.password_dialog_verify)!!.setOnClickListener(listener)
    }

    fun setErrorTips(text: String) {
        errorTips.text = text
        errorTips.visibility = View.VISIBLE
    }

    fun hideErrorTips() {
        errorTips.visibility = View.GONE
    }

    fun show() {
        if (activity != null && !activity.isFinishing) {
            dialog.show()
        }
    }

    /** Closes the dialog once the password is verified. */
    fun hide() {
        dialog.dismiss()
    }

    fun cancel() {
        dialog.cancel()
    }
}
