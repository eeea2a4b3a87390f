/*
 * A page that only shows a title string in a plain text view. The companion's start opens it from
 * any activity with an explicit intent that carries no extras.
 */
package com.tencent.wework.commonFlutter

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.tencent.wework.common.controller.SuperActivity
import com.renrirex.baowuandroid.R

/** The emoji demo page: opened with nothing, it shows its title. */
class EmojiDemoActivity : SuperActivity() {
    override fun initView() {
        setContentView(TextView(this).apply { setText(R.string.flutterEmojiDemoTitle) })
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EmojiDemoActivity::class.java))
        }
    }
}
