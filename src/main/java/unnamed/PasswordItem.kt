package unnamed

/** One specialized (app) password of a mail account: its server id, its key and the user's remark. */
data class PasswordItem(val id: Long, val key: String, val remark: String)
