package com.tencent.qqmail.account.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import unnamed.R

/**
 * Shown after a client-transfer login succeeded: the mail now arrives in the new mailbox. The done
 * button closes the page.
 */
class TransferMailSuccessActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_mail_success)
        findViewById<View>(R.id.transfer_mail_success_done)!!.setOnClickListener { finish() }
    }
}
