package unnamed

import org.json.JSONObject

/** Holds what supplies the common request headers (set by MainApplication, read by the API client). */
object HeaderProviderHolder {
    interface HeaderProvider {
        fun getHeaders(): JSONObject?
    }

    private var provider: HeaderProvider? = null

    @JvmStatic
    fun setHeaderProvider(headerProvider: HeaderProvider?) {
        provider = headerProvider
    }

    /** The headers to send now, or null when there is no provider or it gives none (before consent). */
    @JvmStatic
    fun getHeaders(): JSONObject? = provider?.getHeaders()
}
