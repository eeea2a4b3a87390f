package com.tencent.qqmail.account.model

/**
 * The agent screen's config and tips: the bar shown (bar_type), the domains that log in by group
 * id, whether the cover page shows, the interface status and the users of the host app.
 */
class AgentConfigData {
    var bar_type: Int = 0
    var domain_list: List<String>? = null
    var login_by_gid: List<String>? = null
    var cover_page: Int = 0
    var interface_msg: InterfaceMsg? = null
    var fromCache: Boolean = false
    var title: String? = null
    var user_list: List<String>? = null
    var guide_doc_url: String? = null

    class InterfaceMsg {
        var interface_status: String? = null
    }

    companion object {
        /** The bars of a mailbox move: 14 moves a client's mail, 16 a member's mailbox. */
        @JvmStatic
        fun isMigrateBarType(barType: Int): Boolean = barType == 14 || barType == 16

        /** Bars whose sign-in needs no licence approval: the mailbox moves. */
        @JvmStatic
        fun isExemptBarType(barType: Int?): Boolean = barType != null && isMigrateBarType(barType)
    }
}
