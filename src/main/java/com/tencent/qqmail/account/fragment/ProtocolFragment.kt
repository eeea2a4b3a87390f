package com.tencent.qqmail.account.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import unnamed.R

/**
 * The licence agreement a protocol login needs: its text with an agree and a reject button. Either
 * button closes the dialog; the dismiss listener hears every close, with or without a choice.
 */
class ProtocolFragment : DialogFragment() {
    private var agree: ((View) -> Unit)? = null
    private var reject: ((View) -> Unit)? = null
    private var dismiss: ((DialogInterface) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_protocol_license, null)
        view.findViewById<View>(R.id.protocol_license_agree)!!.setOnClickListener {
            agree?.invoke(it)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.protocol_license_reject)!!.setOnClickListener {
            reject?.invoke(it)
            dismissAllowingStateLoss()
        }
        val dialog = Dialog(requireContext())
        dialog.setContentView(view)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system, the dialog has lost its listeners: it closes at once.
        if (agree == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke(dialog)
        dismiss = null
    }

    companion object {
        private const val TAG = "ProtocolFragment"

        @JvmStatic
        fun show(
            context: Context,
            agree: (View) -> Unit,
            reject: (View) -> Unit,
            dismiss: (DialogInterface) -> Unit
        ) {
            val fragment = ProtocolFragment()
            fragment.agree = agree
            fragment.reject = reject
            fragment.dismiss = dismiss
            fragment.show((context as FragmentActivity).supportFragmentManager, TAG)
        }
    }
}
