/*
 * A placeholder admin page that shows only its title string in a plain TextView.
 */
package com.tencent.qqmail.activity.setting

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tencent.wework.common.utils.WwUtil
import unnamed.R

/**
 * The admin's "more functions" page.
 */
class ManagerMoreAbilityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.manager_more_ability_title) })
    }

    companion object {
        @JvmStatic
        fun createIntent(): Intent = Intent(WwUtil.context, ManagerMoreAbilityActivity::class.java)
    }
}
