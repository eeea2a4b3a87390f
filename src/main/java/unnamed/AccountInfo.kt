package unnamed

/** A subscription account and the time of its latest message. */
data class AccountInfo(val xmailUin: Long, val latestTime: Long)
