/*
 * Supplies each service configuration with the mail server's base address, read from a private
 * SharedPreferences file that setBaseUrl writes. It also supplies an OkHttp client that each
 * subclass builds through buildClient, once, on first use.
 */
package unnamed

import android.content.Context
import com.tencent.wework.common.utils.WwUtil
import okhttp3.OkHttpClient

/**
 * A [ServiceConfig] whose base address is the app's mail-server setting ([setBaseUrl]).
 */
abstract class NetworkClient : ServiceConfig {

    /**
     * The address is read again on every access, so a later setBaseUrl applies to the next
     * request. An unset address throws instead of yielding a null base.
     */
    override val baseUrl: String
        get() = WwUtil.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, null)
            ?: throw IllegalStateException("the mail server's address is not set")

    override val okHttpClient: OkHttpClient by lazy { buildClient() }

    protected abstract fun buildClient(): OkHttpClient

    companion object {
        private const val PREFS = "xmail_network"
        private const val KEY_BASE_URL = "base_url"

        /** Sets the mail server's address, e.g. "http://host:port/". */
        @JvmStatic
        fun setBaseUrl(url: String) {
            WwUtil.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_BASE_URL, if (url.endsWith("/")) url else "$url/").apply()
        }
    }
}
