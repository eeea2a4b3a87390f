package com.tencent.qqmail.account.activity

import java.io.Serializable

/**
 * What the agent config adds to the manual server screen: the page that explains the settings
 * (guide_doc_url) and the bar the login screen showed (bar_type). Serializable, so it travels in
 * the intent.
 */
data class IntentParam(
    val guide_doc_url: String? = null,
    val bar_type: Int = 0
) : Serializable
