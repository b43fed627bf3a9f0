/*
 * Parses the UTF-8 JSON media type once and hands that same instance to every caller.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** Media types of request bodies. */
object MediaTypeHolder {
    private val JSON = "application/json; charset=utf-8".toMediaType()

    @JvmStatic
    fun jsonMediaType(): MediaType = JSON
}
