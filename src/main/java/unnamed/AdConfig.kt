package unnamed

/**
 * The app's network configuration, built in MainApplication.setupNetConfig() and handed to
 * [AdChannelHolder]. An empty url means "not given": the base URL of the content server is then
 * read from the system property [BASE_URL_PROPERTY] (set by the tests and the start command).
 */
class AdConfig private constructor(
    val type: Int,
    val channel: String,
    val url: String,
    val token: String,
    val key: String
) {

    class Builder {
        private var type = 0
        private var channel = ""
        private var url = ""
        private var token = ""
        private var key = ""

        fun setType(type: Int) = apply { this.type = type }

        fun setChannel(channel: String) = apply { this.channel = channel }

        fun setUrl(url: String) = apply { this.url = url }

        fun setToken(token: String) = apply { this.token = token }

        fun setKey(key: String) = apply { this.key = key }

        fun build() = AdConfig(type, channel, url.ifEmpty { System.getProperty(BASE_URL_PROPERTY, "") }, token, key)
    }

    companion object {
        /** The one setting that points the app at its content server, e.g. http://127.0.0.1:PORT/ */
        const val BASE_URL_PROPERTY = "content.server.url"
    }
}
