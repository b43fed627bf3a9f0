package unnamed

import okhttp3.Request

/** Builds the plain GET request of a reporting URL, tagged with the time it was made. */
class RequestBuilder(private val timestamp: String) {

    fun build(url: String): Request = Request.Builder()
        .url(url)
        .tag(timestamp)
        .build()
}
