package unnamed

import com.tencent.qqmail.xmail.datasource.model.VidAccount
import com.tencent.qqmail.xmail.datasource.model.XMailAccount
import okhttp3.OkHttpClient

/**
 * The client of one account's calls. Each call names in its "cookie-type" header which credential
 * it needs; the interceptor takes the header off and sends that credential as cookies: the
 * account's session (app-sid) or password (app-pwd), the device vid's session (app-commkey), or
 * both the vid's session and the account's password (app-commkey-check).
 */
class AccountNetworkClient(private val account: XMailAccount) : NetworkClient() {

    override fun buildClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val cookies = when (request.header("cookie-type")) {
                "app-sid" -> "xm_uin=${account.xmailUin}; xm_sid=${account.xmailSid.orEmpty()}"
                "app-pwd" -> "xm_uin=${account.xmailUin}; xm_pwd=${account.xmailPwd.orEmpty()}"
                "app-commkey" -> commKey()
                "app-commkey-check" -> "${commKey()}; xm_uin=${account.xmailUin}; xm_pwd=${account.xmailPwd.orEmpty()}"
                else -> null
            }
            val builder = request.newBuilder().removeHeader("cookie-type")
            cookies?.let { builder.header("Cookie", it) }
            chain.proceed(builder.build())
        }
        .build()

    private fun commKey() = "xm_vid=${VidAccount.vid}; xm_vsid=${VidAccount.xmailSid.orEmpty()}"
}
