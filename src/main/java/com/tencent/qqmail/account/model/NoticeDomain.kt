package com.tencent.qqmail.account.model

/** A domain that notices to all members can be sent on, with its corp's name. */
class NoticeDomain {
    var corpname: String? = null
    var domain: String? = null
}
