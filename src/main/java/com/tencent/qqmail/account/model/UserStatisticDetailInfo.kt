package com.tencent.qqmail.account.model

/** One statistic of the week report: its type (1–5), count and names by language. */
class UserStatisticDetailInfo {
    var type: Int? = null
    var cnt: String? = null
    var zh_TW: String? = null
    var en: String? = null
    var zh_CN: String? = null
}
