package com.tencent.wework.mailplugin

import android.content.Context
import com.tencent.wework.common.utils.WwUtil

/**
 * The red point on the mail tab that points the admin at the manage page.
 */
object MailPluginManageMailConversationHelper {
    private const val PREFS = "mail_plugin_manage"

    @JvmStatic
    fun clearTabRedPoint() {
        WwUtil.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("tab_red_point", false).apply()
    }
}
