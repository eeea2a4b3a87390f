package com.tencent.qqmail.account.helper

/**
 * Hears the old plug-in's silent login: [active] while it runs, [finished] once it ended in success.
 */
interface OldPluginSilentLoginWatcher {
    fun onChange(active: Boolean, finished: Boolean)
}
