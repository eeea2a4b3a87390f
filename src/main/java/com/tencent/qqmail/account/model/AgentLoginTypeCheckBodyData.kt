package com.tencent.qqmail.account.model

/**
 * Answer of the login-type check: how an address signs in (recv_type 1 the agent server, 2 a client
 * protocol, other the manual server form), the servers to try and the auth-code login pages.
 */
class AgentLoginTypeCheckBodyData {
    var recv_type: Int = 0
    var authType: Int = 0
    var serverInfoList: MutableList<ServerInfo>? = null
    var server_type: String? = null
    var usernameHintText: String = ""
    var wwUserNameField: String = ""
    var redirectUrl: String? = null
    var authUrl: String? = null
    var mx: String? = null
    var isQiye163: Boolean = false
    var authCodeLoginUrl: String? = null
    var authCodeLoginSuccessRedirectUrl: String? = null
    var authCodeWemailJsUrl: String? = null
    var authCodeWemailJsMd5: String? = null
    var authCodeHookUrls: List<String>? = null

    /** The sign-in ticket of the partner login, when the agent login runs with one. */
    var qqWtSt: String? = null

    companion object {
        const val RECV_TYPE_AGENT = 1
        const val RECV_TYPE_PROTOCOL = 2

        /** An agent login that signs in with the partner login's ticket. */
        @JvmStatic
        fun createQQWtStLoginParams(key: String): AgentLoginTypeCheckBodyData =
            AgentLoginTypeCheckBodyData().apply {
                recv_type = RECV_TYPE_AGENT
                qqWtSt = key
            }
    }
}
