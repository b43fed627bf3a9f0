/*
 * Adapts the tag-query response to the Kotlin callback given by getTags, invoking it on success
 * and never on error.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

class PushTagCallback(private val callback: (Set<String>) -> Unit) : ApiCallbacks.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        Tag.shared.logIfEnabled(KeyedTextHelper.parse(""))
        val tags = mutableSetOf<String>()
        callback.invoke(tags)
    }

    override fun onError(errorData: JSONObject?) {}
}
