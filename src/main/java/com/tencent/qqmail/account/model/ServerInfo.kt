package com.tencent.qqmail.account.model

/**
 * One candidate pair of servers to sign a mailbox in with: its place in the list (id), where it
 * came from (source: "real", "local_fill", "old_plugin", "old_plugin_admin") and the receive and
 * send servers. Two entries with the same servers are the same candidate.
 */
class ServerInfo @JvmOverloads constructor(
    var id: Int = 0,
    var source: String? = null,
    var recv_info: HostInfo? = null,
    var send_info: HostInfo? = null,
    var fromOldPlugin: Boolean = false,
    var info_source: Int = 0
) {
    /** The entry to log in with. */
    fun convertInfo(): ServerInfo = this

    override fun equals(other: Any?): Boolean =
        other is ServerInfo && recv_info == other.recv_info && send_info == other.send_info

    override fun hashCode(): Int = 31 * (recv_info?.hashCode() ?: 0) + (send_info?.hashCode() ?: 0)

    override fun toString(): String = "ServerInfo(id=$id, source=$source, recv_info=$recv_info, send_info=$send_info)"

    companion object {
        /** Domains whose servers answer quickly, so a short connect timeout is enough. */
        private val SHORT_TIMEOUT_DOMAINS = setOf("qq.com", "163.com", "126.com", "gmail.com", "outlook.com")

        @JvmStatic
        fun isShortTimeoutDomain(domain: String): Boolean = domain.lowercase() in SHORT_TIMEOUT_DOMAINS

        @JvmStatic
        fun isShortTimeoutHost(hostInfo: HostInfo?): Boolean {
            val host = hostInfo?.host?.lowercase() ?: return false
            return SHORT_TIMEOUT_DOMAINS.any { host == it || host.endsWith(".$it") }
        }

        /** The usual servers of a domain: IMAP then POP3, each with SMTP, on the SSL ports. */
        @JvmStatic
        fun buildLocalFillList(startId: Int, domain: String): List<ServerInfo> {
            val send = HostInfo("smtp.$domain", HostInfo.MAIL_TYPE_SMTP, 465, 1, domain)
            return listOf(
                ServerInfo(startId, "local_fill", HostInfo("imap.$domain", HostInfo.MAIL_TYPE_IMAP, 993, 1, domain), send),
                ServerInfo(startId + 1, "local_fill", HostInfo("pop.$domain", HostInfo.MAIL_TYPE_POP3, 995, 1, domain), send)
            )
        }
    }
}
