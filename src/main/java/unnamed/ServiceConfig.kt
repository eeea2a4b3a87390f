package unnamed

import okhttp3.OkHttpClient

/**
 * Where a service's calls go: the server's base address and the HTTP client that sends them.
 */
interface ServiceConfig {
    val baseUrl: String
    val okHttpClient: OkHttpClient
}
