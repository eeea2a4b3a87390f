package com.tencent.qqmail.account.model

/**
 * The manage page's corp data (cgi-bin/manage_get_corp_info): the corp's domain state, the user
 * statistics of the week report and the notice-all state ("1" on / ever opened).
 */
class CorpManageInfo {
    var corp_info: DomainConfigInfo? = null
    var user_statistic: UserStatistic? = null
    var history_open_notice_all: String? = null
    var notice_all_switch: String? = null

    /** The report's time range and its statistics. */
    class UserStatistic {
        var time_range: String? = null
        var detail_info: List<UserStatisticDetailInfo>? = null
    }
}
