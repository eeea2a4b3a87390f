package com.tencent.qqmail.account.model

/** A corp's mail domain state: own or verifying domain, the send step and the manage links. */
class DomainConfigInfo {
    var b_has_self_domain: String? = null
    var is_vip_corp: String? = null
    var b_has_verify_domain: String? = null
    var verify_domain: String? = null
    var verifying_domain: String? = null
    var verifying_domain_status: String? = null
    var self_domain: String? = null
    var send_step: Int? = null
    var step: Any? = null
    var manage_func_link: String? = null
    var more_func_link: String? = null
}
