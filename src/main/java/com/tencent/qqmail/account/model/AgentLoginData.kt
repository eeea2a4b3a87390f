package com.tencent.qqmail.account.model

/**
 * Answer of the agent-server login: the address the mailbox was actually signed in as.
 */
class AgentLoginData {
    var actual_login_alias: String? = null
}
