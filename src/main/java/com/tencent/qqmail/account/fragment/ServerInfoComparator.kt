package com.tencent.qqmail.account.fragment

import com.tencent.qqmail.account.model.ServerInfo

/**
 * Orders candidate servers by their place in the server list (id), lowest first, as the view
 * model orders them before a login.
 */
class ServerInfoComparator : Comparator<ServerInfo> {
    override fun compare(o1: ServerInfo, o2: ServerInfo): Int = o1.id.compareTo(o2.id)
}
