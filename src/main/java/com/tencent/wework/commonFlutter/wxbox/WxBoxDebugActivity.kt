/*
 * Shows an integer flag and a byte array passed in through intent extras as text. start writes
 * both extras and initView reads them back under the same keys.
 */
package com.tencent.wework.commonFlutter.wxbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.tencent.wework.common.controller.SuperActivity

/** The mini-box entry's debug page: shows the app flag and the parameter bytes it was opened with. */
class WxBoxDebugActivity : SuperActivity() {
    override fun initView() {
        val isWeWork = intent.getIntExtra(EXTRA_IS_WEWORK, 0)
        val param = intent.getByteArrayExtra(EXTRA_PARAM) ?: ByteArray(0)
        // Each byte becomes two lowercase hex digits with no separator, so the bytes 0x0A and 0xFF
        // give "0aff". A missing extra prints "0 bytes" and nothing after it.
        val hex = param.joinToString("") { "%02x".format(it) }
        setContentView(TextView(this).apply { text = "isWeWork: $isWeWork\n${param.size} bytes: $hex" })
    }

    companion object {
        private const val EXTRA_IS_WEWORK = "wxbox_is_wework"
        private const val EXTRA_PARAM = "wxbox_param"

        fun start(context: Context, isWeWork: Int, param: ByteArray) {
            val intent = Intent(context, WxBoxDebugActivity::class.java)
                .putExtra(EXTRA_IS_WEWORK, isWeWork)
                .putExtra(EXTRA_PARAM, param)
            // A context that is not an Activity has no task to start into, so the new activity
            // gets a task of its own.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
