package com.tencent.qqmail.utilities.ui

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import unnamed.R

/**
 * Short tips over a screen: an info or success text shown for a moment, and a loading tip (a
 * spinner with a text) that stays until hide().
 */
class TipsHelper(private val activity: Activity) {
    private var loadingDialog: Dialog? = null

    fun showInfo(textRes: Int) {
        hide()
        Toast.makeText(activity, textRes, Toast.LENGTH_SHORT).show()
    }

    fun showSuccess(textRes: Int) {
        showInfo(textRes)
    }

    fun showLoading(textRes: Int) {
        hide()
        if (activity.isFinishing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.tips_loading, null)
        view.findViewById<TextView>(R.id.tips_loading_text)!!.setText(textRes)
        val dialog = Dialog(activity)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()
        loadingDialog = dialog
    }

    fun hide() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
