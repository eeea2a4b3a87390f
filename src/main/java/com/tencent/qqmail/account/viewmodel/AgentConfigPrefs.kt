/*
 * Returns the SharedPreferences named "sp_agent_config", fetched from SharedPreferencesHelper on
 * every call.
 */
package com.tencent.qqmail.account.viewmodel

import android.content.SharedPreferences
import unnamed.SharedPreferencesHelper

internal object AgentConfigPrefs : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return SharedPreferencesHelper.get("sp_agent_config")
    }
}
